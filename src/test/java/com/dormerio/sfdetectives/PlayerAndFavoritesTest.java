/*
 * Tests, run with Robolectric, for playing a video tapped in a playlist, the player style chosen
 * in settings, when a back press in the player leaves at once and when it takes a second press,
 * sharing a video, and the favorites list. Screens are driven through their own views and overlay
 * menus, like a user does. playlist starts VideoListActivity at a playlist position. shows reads
 * the text of the player view, which carries the played id and the style.
 */
package com.dormerio.sfdetectives;

import static com.dormerio.sfdetectives.constants.ConstantsForActionsWithVideoViewsNumber.FINISH_DONT_SHOW_AD;
import static com.dormerio.sfdetectives.constants.ConstantsForActionsWithVideoViewsNumber.FIRST_SHOW_AD;
import static com.dormerio.sfdetectives.constants.ConstantsForActionsWithVideoViewsNumber.SHOW_AD_APPS_LIST_FRAGMENT;
import static com.dormerio.sfdetectives.constants.ConstantsForActionsWithVideoViewsNumber.START_DONT_SHOW_AD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.dormerio.sfdetectives.constants.ViewTypes;
import com.dormerio.sfdetectives.controllers_and_managers.ActivitiesController;
import com.dormerio.sfdetectives.objects.Video;
import com.dormerio.sfdetectives.views.activities.YoutubePlayerActivity;
import com.dormerio.sfdetectives.views.activities.favorite_videos.FavoriteVideosActivity;
import com.dormerio.sfdetectives.views.activities.video_list.VideoListActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class PlayerAndFavoritesTest extends AppTestBase {

    private VideoListActivity playlist(int position) {
        Intent intent = new Intent(app, VideoListActivity.class).putExtra(ActivitiesController.PLAYLIST_ITEM_POSITION, position);
        return start(VideoListActivity.class, intent);
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.videoList_recyclerView);
    }

    /**
     * Each row goes through row(), which lays the list out 4000 pixels high, so every row of the
     * playlist must fit in that height.
     */
    private static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list(activity).getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list(activity), i).findViewById(R.id.video_name)).getText().toString());
        }
        return names;
    }

    /** Taps entry {@code position} of the overlay's list; returns the entry's text. */
    private static String tapEntry(Activity activity, ViewTypes type, int listId, int position) {
        // getView builds a fresh row from the adapter instead of finding the one on screen;
        // performItemClick gets the position as both position and id, and the returned text is the
        // first visible text of that built row.
        ListView listView = overlay(activity, type).requireView().findViewById(listId);
        android.view.View item = listView.getAdapter().getView(position, null, listView);
        listView.performItemClick(item, position, position);
        idle();
        return texts(item).get(0);
    }

    /** Opens the row's menu and taps an entry; returns the entry's text. */
    private static String rowMenu(Activity activity, int row, int entry) {
        row(list(activity), row).findViewById(R.id.menu_function_iv).performClick();
        idle();
        assertTrue(shown(activity, ViewTypes.MENU_FRAGMENT));
        return tapEntry(activity, ViewTypes.MENU_FRAGMENT, R.id.menu_list_view, entry);
    }

    private YoutubePlayerActivity player(String id) {
        return start(YoutubePlayerActivity.class, new Intent(app, YoutubePlayerActivity.class).putExtra("currentVideoId", id));
    }

    private static String shows(Activity player) {
        return ((TextView) player.findViewById(R.id.youtube_player_view)).getText().toString();
    }

    @Test
    public void tappedRowPlaysItAndRecommendsFromItsPlaylist() {
        VideoListActivity screen = playlist(1);
        List<String> names = names(screen);
        int recommended = CommonActivityFunctions.getRecommendedVideos(prefs).size();

        row(list(screen), 2).performClick();

        List<Video> now = CommonActivityFunctions.getRecommendedVideos(prefs);
        assertEquals(recommended + 1, now.size());
        // The newest recommendation sits at index 0, and it must be one of this playlist's names.
        assertTrue(names.contains(now.get(0).getVideo_name()));
        assertEquals("eiVprswODPg", shadowOf(screen).peekNextStartedActivity().getStringExtra("currentVideoId"));
        YoutubePlayerActivity player = follow(screen, YoutubePlayerActivity.class);
        // The count is already 1 once the player has started, so the view is counted by the start
        // itself, not by leaving.
        assertEquals(1, prefs.getCountShowVideos());
        assertEquals("\u25B6 eiVprswODPg (DEFAULT)", shows(player));
    }

    @Test
    public void minimalStyleFromSettingsIsUsedByPlayer() {
        VideoListActivity screen = playlist(0);
        ((BottomNavigationView) screen.findViewById(R.id.videoList_bottomNavigation)).setSelectedItemId(R.id.nav_addition_menu);
        idle();
        assertTrue(shown(screen, ViewTypes.ADDITIONAL_MENU_FRAGMENT));

        // Entry 3 of the additional menu opens the settings overlay.
        tapEntry(screen, ViewTypes.ADDITIONAL_MENU_FRAGMENT, R.id.additional_menu_list_view, 3);
        assertTrue(shown(screen, ViewTypes.SETTING_FRAGMENT));
        click(screen, ViewTypes.SETTING_FRAGMENT, R.id.setting_minimal_style_radio_btn);

        assertEquals("minimal", prefs.getYoutubePlayerStyle());
        assertEquals("\u25B6 abc (MINIMAL)", shows(player("abc")));
    }

    /** Starts the player that will see {@code count} views; true when the first back closes it. */
    private boolean firstBackLeaves(int count) {
        // One less than count, because starting the player is expected to add the view that brings
        // it to count.
        prefs.setCountShowCartoon(count - 1);
        YoutubePlayerActivity player = player("abc");
        player.onBackPressed();
        boolean left = player.isFinishing();
        // When the first back does not finish, something was shown over the player; a second back
        // must then always leave, so no count ever needs a third press.
        if (!left) {
            player.onBackPressed();
            assertTrue("second back leaves at " + count, player.isFinishing());
        }
        return left;
    }

    @Test
    public void backShowsInterstitialOnlyInsideAdWindow() {
        // These values hold for this test only; tearDownHost restores the defaults afterwards.
        FIRST_SHOW_AD.setValue(5);
        START_DONT_SHOW_AD.setValue(12);
        FINISH_DONT_SHOW_AD.setValue(17);
        SHOW_AD_APPS_LIST_FRAGMENT.setValue(10);

        // Built without setup() and without idle, so the player is not ready yet; the back press
        // is ignored until the pending work has run.
        YoutubePlayerActivity loading = Robolectric.buildActivity(YoutubePlayerActivity.class,
                new Intent(app, YoutubePlayerActivity.class).putExtra("currentVideoId", "abc"))
                .create().start().postCreate(null).resume().get();
        loading.onBackPressed();
        assertFalse("back ignored before the player is ready", loading.isFinishing());
        idle();
        loading.onBackPressed();
        assertTrue(loading.isFinishing());

        // Counts 5, 12 and 17 equal the first, start and finish values set above and need a second
        // press, while 4, 13 and 16 beside them leave at once, as does 10, the apps list value.
        assertTrue(firstBackLeaves(4));
        assertFalse(firstBackLeaves(5));
        assertTrue(firstBackLeaves(10));
        assertFalse(firstBackLeaves(12));
        assertTrue(firstBackLeaves(13));
        assertTrue(firstBackLeaves(16));
        assertFalse(firstBackLeaves(17));

        // With 2 postponed rate views, the counts that need a second press move to 14 and 19,
        // which are 12 and 17 plus those 2, while 15 and 18 leave at once.
        prefs.setAdditionalNumberOfVideoViewsToShowRateFragment(2);
        assertFalse(firstBackLeaves(14));
        assertTrue(firstBackLeaves(15));
        assertTrue(firstBackLeaves(18));
        assertFalse(firstBackLeaves(19));
    }

    @Test
    public void shareSendsTitleAndLinks() {
        VideoListActivity screen = playlist(0);
        String title = names(screen).get(1);

        // Entry 0 of the row menu is the share action; it starts a chooser wrapping the send
        // intent.
        rowMenu(screen, 1, 0);

        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(title));
        assertTrue(text, text.contains("https://www.youtube.com/watch?v=VUm2jgnNxM4"));
        assertTrue(text, text.contains("https://play.google.com/store/apps/details?id=com.dormerio.sfdetectives"));
    }

    @Test
    public void favoritesAreStoredSortedAndRemovable() {
        VideoListActivity screen = playlist(0);
        List<String> names = names(screen);
        assertEquals("Add to favorites", rowMenu(screen, 1, 1));
        rowMenu(screen, 0, 1);

        FavoriteVideosActivity favorites = start(FavoriteVideosActivity.class);
        // Row 1 was added first, yet the favorites screen lists row 0's name first.
        assertEquals(List.of(names.get(0), names.get(1)), names(favorites));
        // The video is paired with row 0's name and stored a second time; the count must stay 2,
        // because the table keys rows by video_id and ignores a conflicting insert.
        ViewModelProviders.of(favorites).get(MyViewModel.class).insertCartoonsToDB(new Video("mR0cpcexYKs", names.get(0)));
        // Runs the list's pending update before the rows are counted.
        idle();
        assertEquals("stored twice, one row", 2, names(favorites).size());

        // The same entry 1 now reads "Remove from favorites", because every video read back from
        // the table is marked as a favorite.
        assertEquals("Remove from favorites", rowMenu(favorites, 0, 1));
        assertEquals(List.of(names.get(1)), names(favorites));
    }
}

/*
 * Checks start-up and navigation: the splash's consent handling and hand-off to HomeActivity, the
 * home cards and delayed banner, opening a playlist, the single ad row each list adapter inserts,
 * the additional-menu overlay, back-button rules per screen, and the service that re-arms the
 * start algorithm when the task leaves recents. Tests start activities through AppTestBase
 * helpers, advance the main looper with idle or idleFor, and read views, shadows and the shared
 * prefs.
 */
package com.dormerio.sfdetectives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormerio.sfdetectives.constants.ViewTypes;
import com.dormerio.sfdetectives.controllers_and_managers.ActivitiesController;
import com.dormerio.sfdetectives.objects.AdObjInListAppAdFragment;
import com.dormerio.sfdetectives.objects.ItemMenuObject;
import com.dormerio.sfdetectives.objects.Video;
import com.dormerio.sfdetectives.objects.VideoList;
import com.dormerio.sfdetectives.services.OnClearFromRecentService;
import com.dormerio.sfdetectives.views.RecyclerAdapter;
import com.dormerio.sfdetectives.views.activities.SplashActivity;
import com.dormerio.sfdetectives.views.activities.favorite_videos.FavoriteVideosActivity;
import com.dormerio.sfdetectives.views.activities.home.HomeActivity;
import com.dormerio.sfdetectives.views.activities.video_list.VideoListActivity;
import com.dormerio.sfdetectives.views.activities.video_list.VideoListRecyclerViewAdapter;
import com.dormerio.sfdetectives.views.fragments.ad_apps_list.AdAppsListActivity;
import com.dormerio.sfdetectives.views.fragments.ad_apps_list.AdAppsListRecyclerViewAdapter;
import com.dormerio.sfdetectives.views.fragments.full_length.FulllengthRecyclerViewAdapter;
import com.dormerio.sfdetectives.views.fragments.item_serials.ItemSerialsRecyclerViewAdapter;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.youtube.player.YouTubeThumbnailView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class StartAndNavigationTest extends AppTestBase {

    @Test
    public void splashResolvesConsentStoresTheAnswerAndOpensHomeWithTheStartAlgorithm() {
        prefs.setIsUserAppodealConsent(true);
        SplashActivity splash = start(SplashActivity.class);

        HomeActivity home = follow(splash, HomeActivity.class);
        // The preset true answer does not survive: after the splash both consent flags read false,
        // and home shows the privacy-policy fragment.
        assertFalse(prefs.getHasUserAppodealConsent());
        assertFalse(prefs.getIsUserAppodealConsent());
        assertTrue(shown(home, ViewTypes.PRIVACY_POLICY_FRAGMENT));
        assertDailyAlarm();
    }

    @Test
    public void homeShowsOneCardPerPlaylistAndTheBannerAfterTheDelay() {
        HomeActivity home = start(HomeActivity.class);
        RecyclerView list = home.findViewById(R.id.playlistActivity_recyclerView);

        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Resident series and spies"), texts(row(list, 0)));
        YouTubeThumbnailView thumbnail = row(list, 0).findViewById(R.id.yt_thumb_view_in_list_item_serials);
        // The thumbnail still holds the placeholder drawable, so no video image has replaced it.
        assertEquals(R.drawable.picasso_placeholder, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
        assertEquals("Home", home.getSupportActionBar().getTitle());

        View banner = home.findViewById(R.id.homeBannerView);
        // The banner starts hidden and becomes visible only after idleFor(3) runs the delayed
        // show. With the Appodeal stub, that show just sets the view visible.
        assertEquals(View.GONE, banner.getVisibility());
        idleFor(3);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void tappingAHomeCardOpensThatPlaylist() {
        HomeActivity home = start(HomeActivity.class);
        row(home.findViewById(R.id.playlistActivity_recyclerView), 1).performClick();

        VideoListActivity playlist = follow(home, VideoListActivity.class);
        RecyclerView videos = playlist.findViewById(R.id.videoList_recyclerView);
        assertEquals("Soviet police detectives", playlist.getSupportActionBar().getTitle());
        assertEquals(4, videos.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Без особого риска (1983) Полная версия"), texts(row(videos, 0)));
    }

    @Test
    public void adRowsOfTheListsRequestTheirBannerAndTextRowsShowTheirString() {
        HomeActivity home = start(HomeActivity.class);
        ViewGroup parent = home.findViewById(R.id.playlistActivity_recyclerView);
        List<Video> videos = Collections.nCopies(5, new Video("id", "name"));
        List<RecyclerView.Adapter<?>> adapters = List.of(new VideoListRecyclerViewAdapter(videos, home),
                new FulllengthRecyclerViewAdapter(videos, home),
                new ItemSerialsRecyclerViewAdapter(List.of(new VideoList("n", "id", videos)), home),
                new AdAppsListRecyclerViewAdapter(Collections.nCopies(1001, new AdObjInListAppAdFragment("t", "d", "p", "u")), home));
        // Each adapter, whatever its length, has exactly one position of view type 1, so even 1001
        // app entries give a single ad row. A holder is built for that row so its creation code
        // runs.
        for (RecyclerView.Adapter<?> adapter : adapters) {
            int adRows = 0;
            for (int position = 0; position < adapter.getItemCount(); position++) {
                if (adapter.getItemViewType(position) == 1) {
                    adapter.createViewHolder(parent, 1);
                    adRows++;
                }
            }
            assertEquals(1, adRows);
        }
        // idle lets work posted while the ad holders were created run before the test moves on.
        idle();

        // RecyclerAdapter takes a String array and binds each entry into the holder's mTextView.
        RecyclerAdapter strings = new RecyclerAdapter(new String[]{"one"});
        RecyclerAdapter.ViewHolder holder = strings.createViewHolder(parent, 0);
        strings.bindViewHolder(holder, 0);
        assertEquals("one", holder.mTextView.getText().toString());
    }

    @Test
    public void playlistsAreNotRepeatedWhenHomeOpensAgain() {
        start(HomeActivity.class);
        // A second launch still shows 3 cards, so playlist loading does not append to a list the
        // first launch filled.
        HomeActivity again = start(HomeActivity.class);

        RecyclerView list = again.findViewById(R.id.playlistActivity_recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void additionalMenuTogglesAndOpensItsEntries() throws Exception {
        HomeActivity home = start(HomeActivity.class);
        BottomNavigationView navigation = home.findViewById(R.id.playlistActivity_bottomNavigation);

        navigation.setSelectedItemId(R.id.nav_addition_menu);
        idle();
        assertTrue(shown(home, ViewTypes.ADDITIONAL_MENU_FRAGMENT));
        ListView entries = home.findViewById(R.id.additional_menu_list_view);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            titles.add(((ItemMenuObject) entries.getAdapter().getItem(i)).getText());
        }
        assertEquals(Arrays.asList("Our other apps", "Rate the app", "About the app", "Settings"), titles);

        // Selecting the same item again toggles the overlay off.
        navigation.setSelectedItemId(R.id.nav_addition_menu);
        idle();
        assertFalse(shown(home, ViewTypes.ADDITIONAL_MENU_FRAGMENT));
        // The selection returns to nav_home only after 100 ms of real time plus another idle, not
        // at once.
        Thread.sleep(100);
        idle();
        assertEquals(R.id.nav_home, navigation.getSelectedItemId());

        navigation.setSelectedItemId(R.id.nav_addition_menu);
        idle();
        // Entry 0 is Our other apps; clicking it must open AdAppsListActivity and close the
        // overlay.
        entries.performItemClick(null, 0, 0);
        idle();
        follow(home, AdAppsListActivity.class);
        assertFalse(shown(home, ViewTypes.ADDITIONAL_MENU_FRAGMENT));
    }

    @Test
    public void backHidesOverlaysFirstThenNeedsASecondPressOnHomeAndFavorites() {
        // With the policy already agreed, the additional menu is the only overlay, so the first
        // back press has just that to hide.
        prefs.setIsUserAgreedToPrivacyPolicy(true);
        HomeActivity home = start(HomeActivity.class);
        ((BottomNavigationView) home.findViewById(R.id.playlistActivity_bottomNavigation))
                .setSelectedItemId(R.id.nav_addition_menu);
        idle();

        home.onBackPressed();
        idle();
        assertFalse(shown(home, ViewTypes.ADDITIONAL_MENU_FRAGMENT));
        assertNull(ShadowToast.getLatestToast());

        // With no overlay left, the first press on home only shows the toast and arms the exit.
        home.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        idleFor(3);
        // After 3 seconds the window has passed, so this press starts nothing and arms it again.
        // The immediate next press proves this by launching the home screen.
        home.onBackPressed();
        assertNull(shadowOf(home).getNextStartedActivity());
        home.onBackPressed();
        Intent launcher = shadowOf(home).getNextStartedActivity();
        // Exiting starts the launcher's home intent instead of finishing the activity.
        assertEquals(Intent.ACTION_MAIN, launcher.getAction());
        assertTrue(launcher.hasCategory(Intent.CATEGORY_HOME));

        FavoriteVideosActivity favorites = start(FavoriteVideosActivity.class);
        favorites.onBackPressed();
        favorites.onBackPressed();
        assertTrue(shadowOf(favorites).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // Favorites behaves like home: two quick presses launch the home intent, and the activity
        // is not finished.
        assertFalse(favorites.isFinishing());

        VideoListActivity playlist = start(VideoListActivity.class,
                new Intent(app, VideoListActivity.class).putExtra(ActivitiesController.PLAYLIST_ITEM_POSITION, 0));
        playlist.onBackPressed();
        // A playlist screen has no exit guard: one press finishes it.
        assertTrue(playlist.isFinishing());
    }

    @Test
    public void removingTheTaskFromRecentsRunsTheStartAlgorithmOnTheNextStart() {
        prefs.setIsStartOfStartMethod(false);
        ServiceController<OnClearFromRecentService> service = Robolectric.buildService(OnClearFromRecentService.class).create();
        // Removing the task must re-arm the start algorithm by setting the flag, then stop the
        // service.
        service.get().onTaskRemoved(new Intent());
        assertTrue(prefs.getIsStartOfStartMethod());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        HomeActivity home = start(HomeActivity.class);
        // On the next home start, the flag makes the start algorithm run once: it shows the
        // privacy policy, clears the flag and starts OnClearFromRecentService again.
        assertTrue(shown(home, ViewTypes.PRIVACY_POLICY_FRAGMENT));
        assertFalse(prefs.getIsStartOfStartMethod());
        assertEquals(OnClearFromRecentService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}

/*
 * Drives the search screen, the daily notification and the recommended-video store under
 * Robolectric, checking fixed titles and ids. Search tests open SearchActivity through another
 * screen's action_search item, type into its toolbar SearchView and read names back from the
 * ListView adapter. Notification tests call AlarmReceiver and BootReceiver directly and inspect
 * the shadow NotificationManager, AlarmManager and PackageManager. The last two tests call
 * CommonActivityFunctions on the shared prefs, so their results depend on the recommended list and
 * the shown-id record that prefs holds when each test starts.
 */
package com.dormerio.sfdetectives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dormerio.sfdetectives.controllers_and_managers.ActivitiesController;
import com.dormerio.sfdetectives.objects.Video;
import com.dormerio.sfdetectives.tools.notification.AlarmReceiver;
import com.dormerio.sfdetectives.tools.notification.BootReceiver;
import com.dormerio.sfdetectives.tools.notification.NotificationsController;
import com.dormerio.sfdetectives.views.activities.YoutubePlayerActivity;
import com.dormerio.sfdetectives.views.activities.home.HomeActivity;
import com.dormerio.sfdetectives.views.activities.recommended_videos.RecommendedVideoListActivity;
import com.dormerio.sfdetectives.views.activities.search.SearchActivity;
import com.dormerio.sfdetectives.views.activities.video_list.VideoListActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SearchAndNotificationTest extends AppTestBase {

    /**
     * ERROR and FATE are reused by several tests. Both search tests expect ERROR to be listed
     * before FATE, so result order is checked as well as content.
     */
    private static final String ERROR = "Ошибка резидента (1968) Полная версия";
    private static final String FATE = "Судьба резидента (1 серия) (1970) Полная версия";

    @Test
    public void searchFiltersAllVideosAndPlaysTappedOne() {
        // The search is opened from playlist 0, yet it still returns the first title of the
        // playlist at position 1, so it covers every playlist.
        Activity list = start(VideoListActivity.class, new Intent(app, VideoListActivity.class)
                .putExtra(ActivitiesController.PLAYLIST_ITEM_POSITION, 0));
        SearchActivity search = openSearch(list);
        SearchView field = field(search);
        assertFalse(field.isIconified());

        // Passing false sets the text without submitting, so results must update on text change
        // alone. The uppercase query matches the mixed-case word in six titles, so matching
        // ignores case.
        field.setQuery("ПОЛНАЯ", false);
        assertEquals(List.of("Без особого риска (1983) Полная версия",
                "Внимание! Всем постам... (1985) Полная версия",
                "Из жизни начальника уголовного розыска (1983) Полная версия",
                "Наградить посмертно (1986) Полная версия", ERROR, FATE), results(search));

        ListView view = search.findViewById(R.id.list);
        // The fresh row from getView starts the player on its own click, so the handler sits on
        // the row view rather than on the ListView.
        view.getAdapter().getView(0, null, view).performClick();
        Intent play = shadowOf(search).getNextStartedActivity();
        assertEquals(YoutubePlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("sBKBkhGH4gA", play.getStringExtra("currentVideoId"));

        field.setQuery("", false);
        // An empty query clears the list instead of showing every video.
        assertEquals(List.of(), results(search));
    }

    @Test
    public void searchNarrowsAndFindsNothingForUnknownText() {
        SearchActivity search = openSearch(start(HomeActivity.class));
        SearchView field = field(search);
        field.setQuery("чайка", false);
        assertEquals(List.of("ЧЕРНАЯ ЧАЙКА (советский приключенческий фильм)"), results(search));
        field.setQuery("Шпион", false);
        // After a query with no match, the next query still finds two titles, so each query
        // filters the full catalogue, not the previous results.
        assertEquals(List.of(), results(search));
        field.setQuery("резидента", false);
        assertEquals(List.of(ERROR, FATE), results(search));
    }

    @Test
    public void searchOpensFromRecommendedScreen() {
        SearchActivity search = openSearch(start(RecommendedVideoListActivity.class));
        assertTrue(search.<com.google.android.material.bottomnavigation.BottomNavigationView>findViewById(
                R.id.searchListActivity_bottomNavigation).getMenu().findItem(R.id.nav_home).isChecked());
    }

    @Test
    public void dailyNotificationNamesNextRecommendedVideoAndOpensList() {
        start(HomeActivity.class);
        assertDailyAlarm();

        // Recording one id as already shown makes the receiver skip that video. FATE is then
        // picked and, as the rows checked below show, moved ahead of ERROR in the recommended
        // list.
        prefs.setShowedVideosInNotification(" mR0cpcexYKs");
        // The receiver is invoked directly with an empty Intent, so it must not depend on the
        // intent's action or extras.
        new AlarmReceiver().onReceive(app, new Intent());
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals(FATE, String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals("M_CH_ID", notification.getChannelId());

        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(RecommendedVideoListActivity.class.getName(), open.getComponent().getClassName());
        RecommendedVideoListActivity screen = start(RecommendedVideoListActivity.class, open);
        assertEquals(app.getString(R.string.recommended_videos_action_bar_title), screen.getSupportActionBar().getTitle());
        RecyclerView rows = screen.findViewById(R.id.videoList_recyclerView);
        assertEquals(12, rows.getAdapter().getItemCount());
        assertTrue(texts(row(rows, 0)).contains(FATE));
        assertTrue(texts(row(rows, 1)).contains(ERROR));
    }

    @Test
    public void rebootSchedulesAlarmAndEnablingRtcOrElapsedEnablesBootReceiver() {
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertDailyAlarm();

        NotificationsController.enableRTC(app, 19, 0);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, BootReceiver.class)));

        // Alarms are cancelled first so that the next scheduled alarm read below can only be the
        // one enableElapsed sets.
        NotificationsController.cancelAlarms(app);
        NotificationsController.enableElapsed(app);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, shadowOf(alarms).getNextScheduledAlarm().getType());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, BootReceiver.class)));
    }

    @Test
    public void notificationPicksEachUnshownVideoThenAnyOne() {
        List<Video> defaults = CommonActivityFunctions.getRecommendedVideos(prefs);
        // Each pick is the first unshown video in the current list, and each pick moves to the
        // front. For example, [A,B,C] gives A, then B making [B,A,C], then C making [C,B,A], so
        // the picks follow the default order.
        for (Video expected : defaults) {
            assertEquals(expected.getVideo_id(),
                    CommonActivityFunctions.getVideoToShowInNotificationAndMoveToFirstPosition(prefs).getVideo_id());
            assertEquals(expected.getVideo_id(), CommonActivityFunctions.getRecommendedVideos(prefs).get(0).getVideo_id());
            assertTrue(prefs.getShowedVideosInNotification().contains(expected.getVideo_id()));
        }
        // With every video shown, a pick still returns one and moves it first. Comparing sorted
        // ids shows the move neither adds nor drops entries.
        Video any = CommonActivityFunctions.getVideoToShowInNotificationAndMoveToFirstPosition(prefs);
        List<Video> after = CommonActivityFunctions.getRecommendedVideos(prefs);
        assertEquals(any.getVideo_id(), after.get(0).getVideo_id());
        assertEquals(ids(defaults), ids(after));
    }

    @Test
    public void recommendedListKeepsFiftyNewestFirst() {
        List<Video> defaults = CommonActivityFunctions.getRecommendedVideos(prefs);
        for (int i = 0; i < 39; i++) {
            CommonActivityFunctions.addVideoToRecommendedFromVideoList(List.of(new Video("a", "A")), prefs);
        }
        CommonActivityFunctions.addVideoToRecommendedFromVideoList(List.of(new Video("b", "B")), prefs);
        List<Video> kept = CommonActivityFunctions.getRecommendedVideos(prefs);
        // Adding puts each new video at the front and keeps duplicates; otherwise 39 identical 'a'
        // entries could not help reach 50. The 40 additions push the defaults to positions 40 and
        // up, and the cap of 50 drops any default past the tenth.
        assertEquals(50, kept.size());
        assertEquals("b", kept.get(0).getVideo_id());
        assertEquals("a", kept.get(1).getVideo_id());
        assertEquals(defaults.get(9).getVideo_id(), kept.get(49).getVideo_id());
    }

    private SearchActivity openSearch(Activity from) {
        // idle runs the work posted by the menu click before the SearchActivity it launched is
        // followed.
        shadowOf(from).clickMenuItem(R.id.action_search);
        idle();
        return follow(from, SearchActivity.class);
    }

    private static SearchView field(SearchActivity search) {
        // The SearchView sits in the search screen's own toolbar menu, as the action view of
        // action_search.
        return (SearchView) ((Toolbar) search.findViewById(R.id.searchListActivity_toolbar))
                .getMenu().findItem(R.id.action_search).getActionView();
    }

    private static List<String> results(SearchActivity search) {
        ListAdapter adapter = ((ListView) search.findViewById(R.id.list)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((Video) adapter.getItem(i)).getVideo_name());
        }
        return names;
    }

    private static List<String> ids(List<Video> videos) {
        // Sorting makes the comparison ignore order, while duplicates still count.
        return videos.stream().map(Video::getVideo_id).sorted().toList();
    }
}

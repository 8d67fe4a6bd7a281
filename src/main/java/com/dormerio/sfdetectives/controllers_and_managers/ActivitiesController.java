/*
 * Static helpers that start other screens from a calling Activity. Each helper builds an Intent,
 * adds at most one extra and starts it at once with startActivity. The list arguments some helpers
 * take are never placed in an Intent, so a started screen receives only the extra set here and
 * must read it with the same key.
 */
package com.dormerio.sfdetectives.controllers_and_managers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dormerio.sfdetectives.objects.Video;
import com.dormerio.sfdetectives.objects.VideoList;
import com.dormerio.sfdetectives.views.activities.YoutubePlayerActivity;
import com.dormerio.sfdetectives.views.activities.search.SearchActivity;
import com.dormerio.sfdetectives.views.activities.video_list.VideoListActivity;

import java.util.List;

public class ActivitiesController {


    /**
     * Extra key for the selected bottom navigation index; in this class only openSearchActivity
     * uses it.
     */
    public static String SELECTED_BOTTOM_NAVIGATION_ITEM = "selected bottom navigation item";
    public static String PLAYLIST_ITEM_POSITION = "playlist item position";
    public static String HOME_PLAYLISTS = "home playlists";
    public static String ALL_CARTOONS = "all cartoons";


    /**
     * Starts activityClass with no extras. home_videos and playlists are not put into the Intent.
     */
    public static void openActivity(Activity activity, Class activityClass, List<Video> home_videos, List<VideoList> playlists) {
        Intent intent = new Intent(activity, activityClass);
        activity.startActivity(intent);
    }

    public static void openBrowser(Activity activity, String link) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /**
     * The selected item is sent only when both lists are non-null; if either is null, the
     * SearchActivity intent carries no extras at all.
     */
    public static void openSearchActivity(Activity activity, List<Video> home_videos, List<VideoList> playlists, int selectedItem) {
        Intent intent = new Intent(activity, SearchActivity.class);
        if (home_videos != null && playlists != null) {
            intent.putExtra(SELECTED_BOTTOM_NAVIGATION_ITEM, selectedItem);
        }
        activity.startActivity(intent);
    }

    /**
     * Only the list position is sent, as an int extra under PLAYLIST_ITEM_POSITION; both lists are
     * ignored.
     */
    public static void openVideoListActivity(Activity activity, List<Video> home_videos, List<VideoList> playlists, int item_position) {
        Intent intent = new Intent(activity, VideoListActivity.class);
        intent.putExtra(PLAYLIST_ITEM_POSITION, item_position);
        activity.startActivity(intent);
    }

    public static void openYoutubePlayerActivity(Activity activity, String id) {
        Intent intent = new Intent(activity, YoutubePlayerActivity.class);
        // The key is a literal rather than one of the constants above, so the player must read the
        // extra as "currentVideoId".
        intent.putExtra("currentVideoId", id);
        activity.startActivity(intent);
    }


}

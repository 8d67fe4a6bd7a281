/*
 * Static helpers shared by the activities: they style the status bar, load the bundled JSON
 * catalogue into the view model, keep a capped list of recommended videos stored as text in shared
 * preferences, and choose which screen to show at startup. The startup path begins at startMethod,
 * which resets the per-session flags and, when online, calls showFragmentByAlgorithm. That method
 * tries the privacy policy, rate, update, ad-apps list and own-ad screens in that order, and the
 * update and own-ad steps wait on LiveData values that FirebaseManager is asked to load. State is
 * shared through SharedPrefManager flags and counters and through the static lists filled while
 * parsing. Because LiveData.setValue is used, the loading methods must run on the main thread.
 */
package com.dormerio.sfdetectives;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dormerio.sfdetectives.constants.ConstantsForActionsWithVideoViewsNumber;
import com.dormerio.sfdetectives.constants.ViewTypes;
import com.dormerio.sfdetectives.controllers_and_managers.ActivitiesController;
import com.dormerio.sfdetectives.controllers_and_managers.FragmentsController;
import com.dormerio.sfdetectives.controllers_and_managers.SharedPrefManager;
import com.dormerio.sfdetectives.controllers_and_managers.firebase.FirebaseManager;
import com.dormerio.sfdetectives.objects.AdFragmentData;
import com.dormerio.sfdetectives.objects.Video;
import com.dormerio.sfdetectives.objects.VideoList;
import com.dormerio.sfdetectives.services.OnClearFromRecentService;
import com.dormerio.sfdetectives.tools.Tools;
import com.dormerio.sfdetectives.tools.notification.NotificationHelper;
import com.dormerio.sfdetectives.tools.notification.NotificationsController;
import com.dormerio.sfdetectives.views.fragments.ad_apps_list.AdAppsListActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonActivityFunctions {

    /**
     * Does nothing below API 21. On newer devices, setStatusBarColor only takes effect when the
     * window draws the system bar backgrounds and is not translucent, which is why the two flags
     * are changed first.
     */
    public static void setStatusBarColor(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(ContextCompat.getColor(activity, R.color.statusBarColor));
        }
    }

    /**
     * Reads the asset named data.json as a UTF-8 string. It returns null when opening or reading
     * throws IOException, and loadCartoonsDataFromJson treats that null as its error case.
     */
    public static String loadJSONFromAsset(Context context) {

        String json = null;
        try {
            InputStream is = context.getAssets().open("data.json");

            // The buffer is sized from available(), and a single read call fills it, so the whole
            // file is expected to be available in one read.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    /**
     * Each time the additional menu reports that it is hidden (true), the given menu item id is
     * checked again on the bottom navigation. A null or false value leaves the selection
     * unchanged.
     */
    public static void returnBottomNavigationSelectedItemAfterHiddingAdditMenuFragment(final BottomNavigationView bottomNavigationView, final int item, Activity activity, MyViewModel myViewModel) {
        myViewModel.getIsHidedAdditionalMenuMD().observe((LifecycleOwner) activity, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isHided) {
                if (isHided != null) {
                    if (isHided) {
                        bottomNavigationView.getMenu().findItem(item).setChecked(true);
                    }
                }
            }
        });
    }

    /**
     * Shows at most one startup screen, chosen by priority. The privacy policy comes first and is
     * checked before the network, so it is shown even offline. If the policy was accepted but
     * there is no network, nothing is shown.
     */
    public static void showFragmentByAlgorithm(Activity activity, SharedPrefManager sharedPrefManager, FragmentsController fragmentsController, FirebaseManager firebaseManager, MyViewModel myViewModel, ActivitiesController activitiesController, List<Video> _allVideosList, List<VideoList> _homeItemsList) {
        if (!sharedPrefManager.getIsUserAgreedToPrivacyPolicy()) {
            fragmentsController.showFragment(ViewTypes.PRIVACY_POLICY_FRAGMENT);
        } else if (Tools.isNetworkAvailable(activity)) {
            // Uses a non-short-circuit &, so both sides are always evaluated. For example, with a
            // base threshold of 10 and a stored extra of 5, the rate screen appears once 15 or
            // more views have been counted.
            if (sharedPrefManager.getIsShowRateFragment() &
                    (sharedPrefManager.getCountShowVideos() >=
                            ConstantsForActionsWithVideoViewsNumber.SHOW_RATE_FRAGMENT.getValue() +
                                    sharedPrefManager.getAdditionalNumberOfVideoViewsToShowRateFragment())) {
                fragmentsController.showFragment(ViewTypes.RATE_FRAGMENT);
            } else if (sharedPrefManager.getIsShowUpdateFragment() &
                    sharedPrefManager.getIsShowUpdateFragmentInThisAppSession()) {
                // Only the request is made here; the comparison happens in the observer below,
                // once the view model publishes the remote version string.
                firebaseManager.loadAppVersionFromFB(activity);

                myViewModel.getAppVersionMD().observe((LifecycleOwner) activity, new Observer<String>() {
                    @Override
                    public void onChanged(String appVersionFromFB) {
                        String appVersion = "";
                        try {
                            appVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                        } catch (PackageManager.NameNotFoundException e) {
                            Log.d("My_tag", "PackageManager.NameNotFoundException");
                        }

                        // Version order, so "1.10" is newer than "1.9". If the local version name
                        // could not be read it stays "", which sorts before any non-empty remote
                        // value, so the update fragment is shown.
                        if (Tools.VERSION_ORDER.compare(appVersion, appVersionFromFB) < 0) {
                            fragmentsController.showFragment(ViewTypes.UPDATE_FRAGMENT);
                            // Clearing the session flag stops the update screen from coming back
                            // in this session, because the else-if above requires that flag.
                            sharedPrefManager.setIsShowUpdateFragmentInThisAppSession(false);

                        } else {

                            checkForShowAdAppsOrMyAd(activity, sharedPrefManager, firebaseManager, myViewModel, fragmentsController, activitiesController, _allVideosList, _homeItemsList);
                        }
                    }
                });
            } else {
                checkForShowAdAppsOrMyAd(activity, sharedPrefManager, firebaseManager, myViewModel, fragmentsController, activitiesController, _allVideosList, _homeItemsList);
            }
        }

    }

    /**
     * Runs at startup. It starts the service, resets the session flags so that the own-ad, update
     * and ad-name checks can each happen once again, and optionally schedules the daily
     * notification.
     */
    public static void startMethod(Activity activity, MyViewModel myViewModel, SharedPrefManager sharedPrefManager, FirebaseManager firebaseManager, FragmentsController fragmentsController, ActivitiesController activitiesController, List<Video> _allVideosList, List<VideoList> _homeItemsList) {
        activity.startService(new Intent(activity.getBaseContext(), OnClearFromRecentService.class));
        sharedPrefManager.setIsStartOfStartMethod(false);
        sharedPrefManager.setIsShowMyAdInThisRunSessionOfApp(true);
        sharedPrefManager.setIsShowUpdateFragmentInThisAppSession(true);
        sharedPrefManager.setIsLoadFromFbNameOfMyAdInThisSession(true);

        // The notification time comes from NotificationHelper's hour and minute constants.
        if (sharedPrefManager.getIsAddShowAdNotificationAboutVideo()) {
            NotificationsController.enableRTC(activity, NotificationHelper.NOTIFICATION_HOUR, NotificationHelper.NOTIFICATION_MINUTE);
        }

        // Remote constants are requested before the fragment choice, and the whole choice is
        // skipped while offline.
        if (Tools.isNetworkAvailable(activity)) {
            firebaseManager.loadConstantsFromFBOrSharedPref();

            showFragmentByAlgorithm(activity, sharedPrefManager, fragmentsController, firebaseManager, myViewModel, activitiesController, _allVideosList, _homeItemsList);
        }

    }

    /**
     * Inserts one random video from videosList at the front of the stored recommended list.
     * videosList must not be empty, because nextInt needs a positive bound.
     */
    public static void addVideoToRecommendedFromVideoList(List<Video> videosList, SharedPrefManager sharedPrefManager) {
        List<Video> videoList = getRecommendedVideos(sharedPrefManager);
        int index = new Random().nextInt(videosList.size());

        videoList.add(0, videosList.get(index));

        // Limits the list to 50 entries, so the newest entries are kept. For example, with 51
        // entries the one at index 50, the oldest, is removed.
        if (videoList.size() > 50) {
            int startIndex = 50;
            int endIndex = videoList.size();

            videoList.subList(startIndex, endIndex).clear();
        }

        saveRecommendedVideosToSharedPref(videoList, sharedPrefManager);
    }

    /**
     * Parses the stored text produced by saveRecommendedVideosToSharedPref. Entries are separated
     * by VIDEOS_DIVIDER, and each entry is a name, then VIDEO_DIVIDER, then an id.
     */
    public static List<Video> getRecommendedVideos(SharedPrefManager sharedPrefManager) {
        List<Video> videoList = new ArrayList<>();
        for (String video : sharedPrefManager.getRecommendedVideosData().split(SharedPrefManager.VIDEOS_DIVIDER)) {
            // Part 1 is the id and part 0 is the name, matching the Video(id, name) argument order
            // used in the JSON parsing.
            videoList.add(new Video(video.split(SharedPrefManager.VIDEO_DIVIDER)[1], video.split(SharedPrefManager.VIDEO_DIVIDER)[0]));
        }
        return videoList;
    }

    /**
     * Writes each video as its name, VIDEO_DIVIDER and its id, with VIDEOS_DIVIDER placed only
     * between entries. For example, two videos give name1, divider, id1, list divider, name2,
     * divider, id2.
     */
    public static void saveRecommendedVideosToSharedPref(List<Video> videosList, SharedPrefManager sharedPrefManager) {
        StringBuilder stringBuilder = new StringBuilder();
        for (Video video : videosList) {
            // A list divider is added only once the builder holds text, so the first entry has no
            // leading divider.
            if (!stringBuilder.toString().equals("")) {
                stringBuilder.append(SharedPrefManager.VIDEOS_DIVIDER);
            }
            stringBuilder.append(video.getVideo_name());
            stringBuilder.append(SharedPrefManager.VIDEO_DIVIDER);
            stringBuilder.append(video.getVideo_id());
        }

        sharedPrefManager.setRecommendedVideosData(stringBuilder.toString());
    }

    /**
     * Parses the catalogue first and then publishes the static lists to the view model. The order
     * matters because parsing replaces itemSerialsInHome with a new list.
     */
    public static void loadCartoons(Activity activity, MyViewModel myViewModel) {

        loadCartoonsDataFromJson(activity, myViewModel);

        myViewModel.getFullLengthList().setValue(fullLengths);
        myViewModel.getItemSerialsListMutableLD().setValue(itemSerials);
        myViewModel.getItemsInHomeMutableLD().setValue(itemSerialsInHome);
        setAllCartoons(myViewModel);

    }

    /**
     * These are reassigned or filled by the parser and then handed to the view model by
     * loadCartoons.
     */
    private static List<Video> fullLengths = new ArrayList<>();
    private static List<VideoList> itemSerialsInHome = new ArrayList<>();
    private static List<VideoList> itemSerials = new ArrayList<>();

    /**
     * These final lists are combined by setAllCartoons into the all-cartoons value.
     */
    private static final List<Video> fullLengthList = new ArrayList<>();
    private static final List<Video> allSerialsList = new ArrayList<>();

    /**
     * Builds a Video for every entry in each "home" object's "all_cartoons" array, groups the
     * videos per show into a VideoList, and marks favourites by comparing video ids.
     */
    private static void loadCartoonsDataFromJson(final Activity activity, final MyViewModel myViewModel) {

        final List<Video> allFavoriteCartoons = new ArrayList<>();
        // Favourites reach this list only if the LiveData delivers them before the parsing below
        // runs. A later delivery updates the list but not the flags already set on parsed videos.
        // An empty favourites list is ignored, so the previous contents are kept.
        myViewModel.getAllFavoriteCartoons().observe((LifecycleOwner) activity, new Observer<List<Video>>() {
            @Override
            public void onChanged(List<Video> videos) {
                if (!videos.isEmpty()) {
                    allFavoriteCartoons.clear();
                    allFavoriteCartoons.addAll(videos);
                }
            }
        });

        // A null here means the asset could not be read, which leads to the toast in the else
        // branch.
        String jsonStr = loadJSONFromAsset(activity);

        if (jsonStr != null) {
            try {

                JSONObject jsonObj = new JSONObject(jsonStr);
                // A new list is used on each parse, so the view model receives a different list
                // instance every time.
                itemSerialsInHome = new ArrayList<>();
                // Getting JSON Array node
                JSONArray home = jsonObj.getJSONArray("home");
                for (int i = 0; i < home.length(); i++) {
                    JSONObject homeItem = home.getJSONObject(i);
                    String cartoons_name = homeItem.getString("cartoons_name");
                    String video_id_for_picture = homeItem.getString("video_id_for_picture");
                    JSONArray allCarts = homeItem.getJSONArray("all_cartoons");
                    List<Video> videos = new ArrayList<>();
                    for (int j = 0; j < allCarts.length(); j++) {
                        JSONObject cartoon = allCarts.getJSONObject(j);
                        String video_id = cartoon.getString("video_id");
                        String video_name = cartoon.getString("video_name");
                        Video video = new Video(video_id, video_name);
                        video.setAddedToFavorite(checkIsAddedToFavorite(video, allFavoriteCartoons));
                        videos.add(video);
                    }
                    VideoList videoList = new VideoList(cartoons_name, video_id_for_picture, videos);
                    itemSerialsInHome.add(videoList);

                    // allSerialsList is cleared and rebuilt from every home item parsed so far.
                    // After the last item it holds the videos of all shows.
                    if (allSerialsList != null) {
                        allSerialsList.clear();
                    }
                    for (VideoList videoListItem : itemSerialsInHome) {
                        if (allSerialsList != null) {
                            allSerialsList.addAll(videoListItem.getSerialList());
                        }
                    }

                    // Publishes the combined list after each home item, so observers may see
                    // partial results while the loop runs.
                    setAllCartoons(myViewModel);
                }
            } catch (final JSONException e) {
                // Any missing key or wrong type aborts the rest of the parse. Items added before
                // the error stay in the lists.
                Log.e("My_tag", "Json parsing error: " + e.getMessage());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity.getApplicationContext(),
                                "Json parsing error: " + e.getMessage(),
                                Toast.LENGTH_LONG)
                                .show();
                    }
                });

            }

        } else {
            Log.e("My_tag", "Couldn't get json from server.");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity.getApplicationContext(),
                            "Couldn't get json from server. Check LogCat for possible errors!",
                            Toast.LENGTH_LONG)
                            .show();
                }
            });

        }
    }

    /**
     * Compares by video id only, so a favourite with the same id but a different name still
     * counts. An empty favourites list gives false.
     */
    private static boolean checkIsAddedToFavorite(Video singleVideo, List<Video> allFavoriteCartoons) {
        boolean isAddedToFavorite = false;
        for (Video favoriteVideo : allFavoriteCartoons) {
            if (singleVideo.getVideo_id().equals(favoriteVideo.getVideo_id())) {
                isAddedToFavorite = true;
            }
        }
        return isAddedToFavorite;
    }

    /**
     * Full-length videos come first, followed by all serial episodes. A new list is built on each
     * call.
     */
    private static void setAllCartoons(MyViewModel myViewModel) {
        List<Video> allCartoons = new ArrayList<>();
        allCartoons.addAll(fullLengthList);
        allCartoons.addAll(allSerialsList);
        myViewModel.getAllCartoons().setValue(allCartoons);
    }

    /**
     * Picks a recommended video for the notification, moves it to the front of the stored list and
     * saves the list again.
     */
    public static Video getVideoToShowInNotificationAndMoveToFirstPosition(SharedPrefManager sharedPrefManager) {
        List<Video> videoList = CommonActivityFunctions.getRecommendedVideos(sharedPrefManager);

        Video video = null;

        // The loop goes over a copy so that the original list can be reordered inside it. The
        // break ensures only one video is moved.
        for (Video videoFromRecommended : new ArrayList<>(videoList)) {
            // This is a substring test on the whole space-joined string of ids that have already
            // been shown.
            if (!sharedPrefManager.getShowedVideosInNotification().contains(videoFromRecommended.getVideo_id())) {
                video = videoList.remove(videoList.indexOf(videoFromRecommended));
                videoList.add(0, video);
                // The chosen id is appended with a leading space, so the record grows by one id
                // per notification.
                sharedPrefManager.setShowedVideosInNotification(sharedPrefManager.getShowedVideosInNotification() + " " + video.getVideo_id());
                break;
            }
        }

        // Reached when every recommended id has already been shown; a random video is then moved
        // to the front without being recorded.
        if (video == null) {
            video = videoList.get(new Random().nextInt(videoList.size()));
            video = videoList.remove(videoList.indexOf(video));
            videoList.add(0, video);
            Log.d("My_tag1", "Вибрано рандомне, так як усі уже показувалися");
        }

        Log.d("My_tag1", "getVideoToShowInNotificationAndMoveToFirstPosition" + videoList);

        CommonActivityFunctions.saveRecommendedVideosToSharedPref(videoList, sharedPrefManager);
        return video;
    }

    /**
     * Next priority after the update check. The ad-apps list is shown once the view count reaches
     * its threshold and its flag is still set; otherwise the own-ad check runs.
     */
    private static void checkForShowAdAppsOrMyAd(Activity activity, SharedPrefManager sharedPrefManager, FirebaseManager firebaseManager, MyViewModel myViewModel, FragmentsController fragmentsController, ActivitiesController activitiesController, List<Video> _allVideosList, List<VideoList> _homeItemsList) {
        if ((sharedPrefManager.getIsShowAdAppsListFragmentInAllAppSession()) &
                (sharedPrefManager.getCountShowVideos() >=
                        ConstantsForActionsWithVideoViewsNumber.SHOW_AD_APPS_LIST_FRAGMENT.getValue())) {

            showAdAppsFragment(sharedPrefManager, activity, activitiesController, _allVideosList, _homeItemsList);

        } else {
            checkForNameOfMyAdAndShowOne(activity, sharedPrefManager, firebaseManager, myViewModel, fragmentsController);
        }
    }

    /**
     * All three conditions must hold: enough views, the own ad not yet shown this run, and its
     * name not yet requested this session.
     */
    private static void checkForNameOfMyAdAndShowOne(Activity activity, SharedPrefManager sharedPrefManager, FirebaseManager firebaseManager, MyViewModel myViewModel, FragmentsController fragmentsController) {
        if ((isCheckForShowMyAd(sharedPrefManager)) &&
                (sharedPrefManager.getIsShowMyAdInThisRunSessionOfApp()) &&
                (sharedPrefManager.getIsLoadFromFbNameOfMyAdInThisSession())) {

            firebaseManager.loadFromFBNameOfMyAd();
            // The load flag is cleared before the name arrives, so later calls in the same session
            // skip both the request and the observer.
            sharedPrefManager.setIsLoadFromFbNameOfMyAdInThisSession(false);
            myViewModel.getMyAdNameMD().observe((LifecycleOwner) activity, new Observer<String>() {
                @Override
                public void onChanged(String shownAdName) {
                    // The ad is shown only if the received name is missing from the
                    // comma-separated list of ads already shown. For example, the name "b" against
                    // "a,b" gives a count of 1, so nothing is shown.
                    if (getNumberOfMatchingElementsOfListWithString(getListFromString(sharedPrefManager.getShowedAdsInAdFragment()),
                            shownAdName) == 0) {
                        addObserverAndShowMyAd(activity, sharedPrefManager, firebaseManager, myViewModel, fragmentsController);

                    }
                }
            });
        }
    }

    /**
     * The ad fragment is shown once the ad data is published, whatever its content, and then the
     * session flag is cleared.
     */
    private static void addObserverAndShowMyAd(Activity activity, SharedPrefManager sharedPrefManager, FirebaseManager firebaseManager, MyViewModel myViewModel, FragmentsController fragmentsController) {
        Log.d("My_tag", "addObserverAndShowMyAd()");
        if (sharedPrefManager.getIsShowMyAdInThisRunSessionOfApp()) {
            firebaseManager.loadDataOfMyAd();
            myViewModel.getAdFragmentDataMD().observe((LifecycleOwner) activity, new Observer<AdFragmentData>() {
                @Override
                public void onChanged(AdFragmentData adFragmentData) {
                    Log.d("My_tag", "myViewModel.getAdFragmentDataMD()");
                    fragmentsController.showFragment(ViewTypes.ADVERTISING_FRAGMENT);
                    // Clearing the flag blocks the outer check of this method and the check in
                    // checkForNameOfMyAdAndShowOne for the rest of the run.
                    sharedPrefManager.setIsShowMyAdInThisRunSessionOfApp(false);
                }
            });
        }
    }

    /**
     * The threshold is inclusive: a view count equal to SHOW_MY_AD qualifies.
     */
    private static boolean isCheckForShowMyAd(SharedPrefManager sharedPrefManager) {
        return sharedPrefManager.getCountShowVideos() >=
                ConstantsForActionsWithVideoViewsNumber.SHOW_MY_AD.getValue();
    }

    /**
     * Splits on commas. An empty string gives an empty list instead of a list holding one empty
     * string, which split would otherwise return.
     */
    private static ArrayList<String> getListFromString(String listToString) {
        ArrayList<String> arrayList = new ArrayList<>();
        if (!listToString.equals("")) {
            arrayList.addAll(Arrays.asList(listToString.split(",")));
        }
        return arrayList;
    }

    /**
     * Counts exact, case-sensitive matches. An empty list gives 0.
     */
    private static int getNumberOfMatchingElementsOfListWithString(List<String> array, String matchingString) {
        int count = 0;

        if (!array.isEmpty()) {
            for (String object : array) {
                if (object.equals(matchingString)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * The flag is cleared before the activity opens, so the ad-apps list is offered only once
     * across sessions. The appeal flag asks that screen to show its message to the user.
     */
    private static void showAdAppsFragment(SharedPrefManager sharedPrefManager, Activity activity, ActivitiesController activitiesController, List<Video> _allVideosList, List<VideoList> _homeItemsList) {
        sharedPrefManager.setIsShowAdAppsListFragmentInAllAppSession(false);
        sharedPrefManager.setIsShowAppealToUserInAdAppsListFragment(true);
        ActivitiesController.openActivity(activity, AdAppsListActivity.class, _allVideosList, _homeItemsList);
    }

}

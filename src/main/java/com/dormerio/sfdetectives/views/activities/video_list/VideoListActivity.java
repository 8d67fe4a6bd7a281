/*
 * Shows the videos of one home playlist, chosen by a position passed in the launching intent, as a
 * list with a bottom navigation bar, a search icon and an ad banner. onCreate wires the views,
 * then registers observers on the shared MyViewModel before filling its home-playlist and
 * all-videos data, either from serialized intent extras or through
 * CommonActivityFunctions.loadCartoons. The home-playlist observer picks the playlist at
 * playlistItemPosition, sets the toolbar title and installs a FavoriteVideosRecyclerViewAdapter.
 * The all-videos observer keeps a copy that navigation, search and the resume algorithm hand on to
 * other screens along with the playlists.
 */
package com.dormerio.sfdetectives.views.activities.video_list;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dormerio.sfdetectives.CommonActivityFunctions;
import com.dormerio.sfdetectives.MyViewModel;
import com.dormerio.sfdetectives.R;
import com.dormerio.sfdetectives.constants.ViewTypes;
import com.dormerio.sfdetectives.controllers_and_managers.ActivitiesController;
import com.dormerio.sfdetectives.controllers_and_managers.FragmentsController;
import com.dormerio.sfdetectives.controllers_and_managers.SharedPrefManager;
import com.dormerio.sfdetectives.controllers_and_managers.appodeal.AppodealBannerTools;
import com.dormerio.sfdetectives.controllers_and_managers.firebase.FirebaseManager;
import com.dormerio.sfdetectives.objects.Video;
import com.dormerio.sfdetectives.objects.VideoList;
import com.dormerio.sfdetectives.views.CommonActivityViews;
import com.dormerio.sfdetectives.views.activities.favorite_videos.FavoriteVideosActivity;
import com.dormerio.sfdetectives.views.activities.favorite_videos.FavoriteVideosRecyclerViewAdapter;
import com.dormerio.sfdetectives.views.bottom_navigation.BottomNavigationViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class VideoListActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private FavoriteVideosRecyclerViewAdapter favoriteVideosRecyclerViewAdapter;
    // for bottom navigation menu
    private BottomNavigationView bottomNavigationView;
    private FragmentsController fragmentController;
    private SharedPrefManager sharedPrefManager;
    /**
     * Copy of the full video list from the view model; passed along whenever another activity or
     * the search screen is opened.
     */
    private List<Video> allVideoList;
    /**
     * Copy of the home playlists, refreshed each time the view model's home list changes; also
     * handed to opened activities.
     */
    private List<VideoList> homePlaylistList;

    private Activity activity;
    private ActivitiesController activityController;
    private ProgressBar progressBar;
    private MyViewModel myViewModel;
    private FirebaseManager firebaseManager;
    /**
     * Index into the home playlist list of the playlist this screen shows, read from the intent in
     * onCreate.
     */
    private int playlistItemPosition = 0;

    /**
     * Last known visibility flag of the additional menu fragment, taken from the view model; true
     * means hidden, so the next tap on that item shows it.
     */
    private boolean isHidedAdditionalMenu = true;
    /**
     * Home goes back, the additional-menu item toggles a fragment, and any other item opens
     * FavoriteVideosActivity with both lists; returning true marks the tapped item as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener onNavigationItemSelectedListener =
            new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {

                    // Default target for every item not handled in the switch; the handled cases
                    // set it to null so no activity is opened.
                    Class activityClass = FavoriteVideosActivity.class;

                    switch (item.getItemId()) {
                        case R.id.nav_home:
                            activity.onBackPressed();
                            activityClass = null;
                            break;

                        case R.id.nav_addition_menu:
                            // One-shot observer: it copies the flag once and then removes itself,
                            // so repeated taps don't leave observers piling up on the same
                            // LiveData.
                            myViewModel.getIsHidedAdditionalMenuMD()
                                    .observe((LifecycleOwner) activity, new Observer<Boolean>() {
                                        @Override
                                        public void onChanged(Boolean isHided) {
                                            isHidedAdditionalMenu = isHided;
                                            myViewModel.getIsHidedAdditionalMenuMD().removeObserver(this);
                                        }
                                    });
                            // Decides using whatever value the field holds when this line runs.
                            if (isHidedAdditionalMenu) {
                                fragmentController.showAdditionalMenuFragment();
                            } else {
                                fragmentController.hideAdditionalMenuFragment();
                            }
                            activityClass = null;
                            break;
                    }

                    if (activityClass != null) {
                        activityController.openActivity(
                                activity,
                                activityClass,
                                allVideoList,
                                homePlaylistList
                        );
                    }
                    return true;
                }
            };
    CommonActivityViews commonActivityViews;

    /**
     * Lets the fragment controller handle the back press first; the activity itself goes back only
     * when toBack() returns true.
     */
    @Override
    public void onBackPressed() {
        if (fragmentController.toBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_list_activity);

        activity = this;
        firebaseManager = FirebaseManager.getInstance(this);

        myViewModel = ViewModelProviders.of(this).get(MyViewModel.class);
        fragmentController = new FragmentsController(this);
        activityController = new ActivitiesController();

        sharedPrefManager = new SharedPrefManager(this);

        commonActivityViews = new CommonActivityViews(activity);

        CommonActivityFunctions.setStatusBarColor(activity);

        // Marks VIDEO_LIST_ACTIVITY as the visible screen in the view model that is also passed to
        // the helper classes.
        myViewModel.getNameOfVisibleActivityMD()
                .setValue(ViewTypes.VIDEO_LIST_ACTIVITY);

        //region bottom navigation menu for the Activity
        bottomNavigationView = findViewById(R.id.videoList_bottomNavigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener);
        // Home is the checked item on this screen, and the helper call below is given nav_home as
        // the item to restore after the additional menu fragment is hidden.
        bottomNavigationView.getMenu().findItem(R.id.nav_home).setChecked(true);
        BottomNavigationViewHelper
                .disableShiftMode(bottomNavigationView);
        CommonActivityFunctions
                .returnBottomNavigationSelectedItemAfterHiddingAdditMenuFragment(
                        bottomNavigationView,
                        R.id.nav_home,
                        activity,
                        myViewModel
                );
        //endregion

        mToolbar = findViewById(R.id.videoList_toolbar);
        setSupportActionBar(mToolbar);
        recyclerView = findViewById(R.id.videoList_recyclerView);
        progressBar = commonActivityViews.getProgressBar(R.id.videoList_progressBar);
        mLayoutManager = new LinearLayoutManager(this);
        // The spinner stays visible until the home-playlist observer has installed the adapter.
        progressBar.setVisibility(View.VISIBLE);
        // Position of the chosen playlist in the home list; Bundle.getInt yields 0 when the key is
        // absent.
        playlistItemPosition = getIntent().getExtras()
                .getInt(ActivitiesController.PLAYLIST_ITEM_POSITION);
        // Registered before any data is set below, so a setValue from the intent branch reaches
        // this observer; it runs again on every later change and rebuilds the adapter each time.
        myViewModel.getItemsInHomeMutableLD()
                .observe(this, new Observer<List<VideoList>>() {
                    @Override
                    public void onChanged(List<VideoList> videoLists) {

                        homePlaylistList = new ArrayList<>(videoLists);

                        // For example, with 4 home playlists and playlistItemPosition 2, the third
                        // playlist's name becomes the toolbar title and its getSerialList() fills
                        // the list.
                        VideoList videoList = videoLists
                                .get(playlistItemPosition);
                        getSupportActionBar()
                                .setTitle(videoList.getCartoons_name());
                        recyclerView
                                .setLayoutManager(mLayoutManager);
                        favoriteVideosRecyclerViewAdapter = new FavoriteVideosRecyclerViewAdapter(
                                videoList.getSerialList(),
                                activity
                        );

                        recyclerView.setAdapter(
                                favoriteVideosRecyclerViewAdapter
                        );
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                });

        // Only keeps a copy; the list shown on screen does not depend on this data.
        myViewModel.getAllCartoons().observe(this, new Observer<List<Video>>() {
            @Override
            public void onChanged(List<Video> cartoonsList) {

                allVideoList = new ArrayList<>(cartoonsList);
            }
        });

        // Both keys must be present for the intent branch; with only one of them the data is
        // loaded through loadCartoons instead.
        if (getIntent().getExtras() != null &&
                Objects.requireNonNull(getIntent().getExtras()).containsKey(ActivitiesController.ALL_CARTOONS) &&
                Objects.requireNonNull(getIntent().getExtras()).containsKey(ActivitiesController.HOME_PLAYLISTS)) {
            Log.d("My_tag", "VideoListActivity: if (getIntent().getExtras() != null");
            // Unchecked casts: the extras are expected to hold serialized lists of Video and
            // VideoList, which then flow into the observers above.
            myViewModel.getAllCartoons()
                    .setValue((List<Video>) getIntent().getSerializableExtra(ActivitiesController.ALL_CARTOONS));

            myViewModel.getItemsInHomeMutableLD()
                    .setValue((List<VideoList>) getIntent().getSerializableExtra(ActivitiesController.HOME_PLAYLISTS));
        } else {
            CommonActivityFunctions.loadCartoons(activity, myViewModel);

            // startMethod runs only when the shared-preference flag says so, and only on the path
            // where the intent did not supply the data.
            if (sharedPrefManager.getIsStartOfStartMethod())
                CommonActivityFunctions.startMethod(
                        this,
                        myViewModel,
                        sharedPrefManager,
                        firebaseManager,
                        fragmentController,
                        activityController,
                        allVideoList,
                        homePlaylistList
                );
        }

        AppodealBannerTools.initAndShowBanner(
                this,
                sharedPrefManager,
                R.id.videoListBannerView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        commonActivityViews.addSearchIconIntoToolbar(menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Search receives both lists plus nav_home, the bottom item checked on this screen.
        if (item.getItemId() == R.id.action_search) {

            activityController.openSearchActivity(
                    activity,
                    allVideoList,
                    homePlaylistList,
                    R.id.nav_home
            );

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Set by onPause and cleared by onResume, so the resume algorithm runs only when the activity
     * comes back after a pause, not on the first resume after onCreate.
     */
    boolean isOnPauseStarted = false;

    @Override
    protected void onPause() {
        super.onPause();

        isOnPauseStarted = true;
    }

    boolean isOnRestart = false;

    @Override
    protected void onRestart() {
        isOnRestart = true;
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // E.g. first launch: onCreate then onResume with the flag false, so nothing runs; leave
        // and come back: onPause sets it, onResume runs showFragmentByAlgorithm once and clears
        // it.
        if (isOnPauseStarted) {
            CommonActivityFunctions.showFragmentByAlgorithm(
                    activity,
                    sharedPrefManager,
                    fragmentController,
                    firebaseManager,
                    myViewModel,
                    activityController,
                    allVideoList,
                    homePlaylistList
            );
            isOnPauseStarted = false;
        }

        // Runs on every resume, the first one included.
        AppodealBannerTools.onResumeBanner(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}

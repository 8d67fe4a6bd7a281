/*
 * Shows a list of recommended videos in a RecyclerView, with a toolbar, a bottom navigation bar
 * and a banner. onCreate registers observers on the shared view model's cartoon and home-playlist
 * LiveData. It then fills that LiveData from two serializable intent extras, or asks the common
 * helpers to load it. Each cartoon update rebuilds the adapter from the stored recommendations and
 * hides the progress bar. The copied lists are what the bottom navigation, the search option and
 * the resume logic hand on to other screens, and a flag set in onPause makes the next onResume run
 * the shared fragment-showing routine once.
 */
package com.dormerio.sfdetectives.views.activities.recommended_videos;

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

public class RecommendedVideoListActivity extends AppCompatActivity {
    private Activity activity;
    private ActivitiesController activityController;
    private BottomNavigationView bottomNavigationView;
    private Toolbar mToolbar;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private FavoriteVideosRecyclerViewAdapter favoriteVideosRecyclerViewAdapter;
    private FirebaseManager firebaseManager;
    private FragmentsController fragmentController;
    /**
     * Own copy of the latest cartoon list from the view model. It stays null until the first
     * LiveData delivery and is passed along whenever another activity or helper routine is started
     * from here.
     */
    private List<Video> allVideoList;
    private List<VideoList> homePlaylistList;
    private MyViewModel myViewModel;
    private int playlistItemPosition = 0;
    /**
     * Last known hidden state of the additional menu. It starts true, so a tap on that item shows
     * the menu when the view model holds no value yet.
     */
    private boolean isHidedAdditionalMenu = true;
    private SharedPrefManager sharedPrefManager;
    CommonActivityViews commonActivityViews;
    CommonActivityFunctions commonActivityFunctions;

    /**
     * Maps bottom-bar taps to actions: home goes back, the menu item toggles the additional-menu
     * fragment, and favorites (and any other id) open FavoriteVideosActivity with the current
     * lists.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener onNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            Class openingActivity = null;
            switch (item.getItemId()) {
                case R.id.nav_home:
                    // Home does not open a new activity; it goes through this activity's
                    // onBackPressed, so the fragment controller decides whether the screen closes.
                    activity.onBackPressed();
                    break;
                case R.id.nav_addition_menu:
                    // One-shot observer that removes itself after its first value. If the LiveData
                    // already holds a value and the activity is active, it runs inside observe, so
                    // the field is current before the check below. Otherwise the previously stored
                    // field value decides.
                    myViewModel.getIsHidedAdditionalMenuMD().observe((LifecycleOwner)
                            activity, new Observer<Boolean>() {
                        @Override
                        public void onChanged(Boolean aBoolean) {
                            isHidedAdditionalMenu = aBoolean;
                            myViewModel.getIsHidedAdditionalMenuMD().removeObserver(this);
                        }
                    });
                    // True means the menu is currently hidden, so it is shown; false hides it.
                    if (isHidedAdditionalMenu)
                        fragmentController.showAdditionalMenuFragment();
                    else
                        fragmentController.hideAdditionalMenuFragment();
                    break;
                case R.id.nav_favorite:
                    openingActivity = FavoriteVideosActivity.class;
                    break;
                default:
                    openingActivity = FavoriteVideosActivity.class;
                    break;
            }
            // Only the favorite and default branches set a class, so home and the menu toggle
            // start nothing here.
            if (openingActivity != null)
                activityController.openActivity(activity, openingActivity, allVideoList, homePlaylistList);
            // Returning true lets the bar mark the tapped item as selected.
            return true;
        }
    };

    @Override
    public void onBackPressed() {
        // The default back behaviour (which may close the screen) runs only when toBack returns
        // true; otherwise the press is consumed.
        if (fragmentController.toBack())
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_list_activity);
        //region initialisation
        Log.d("My_tag", "VideoListActivity: onCreate");
        activity = this;
        firebaseManager = FirebaseManager.getInstance(this);
        myViewModel = ViewModelProviders.of(this).get(MyViewModel.class);
        fragmentController = new FragmentsController(this);
        activityController = new ActivitiesController();
        sharedPrefManager = new SharedPrefManager(this);
        commonActivityViews = new CommonActivityViews(activity);
        commonActivityFunctions = new CommonActivityFunctions();


        commonActivityFunctions.setStatusBarColor(activity);

        myViewModel.getNameOfVisibleActivityMD().setValue(ViewTypes.VIDEO_LIST_ACTIVITY);
        // bottom navigation menu initialisation
        bottomNavigationView = findViewById(R.id.videoList_bottomNavigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener);

        // The additional-menu item starts checked, and the helper call below is passed nav_home
        // along with the bar and the view model.
        bottomNavigationView.getMenu().findItem(R.id.nav_addition_menu).setChecked(true);

        BottomNavigationViewHelper.disableShiftMode(bottomNavigationView);
        commonActivityFunctions.returnBottomNavigationSelectedItemAfterHiddingAdditMenuFragment(bottomNavigationView, R.id.nav_home, activity, myViewModel);

        mToolbar = findViewById(R.id.videoList_toolbar);
        setSupportActionBar(mToolbar);

        recyclerView = findViewById(R.id.videoList_recyclerView);
        progressBar = commonActivityViews.getProgressBar(R.id.videoList_progressBar);
        // Created once here and attached to the RecyclerView inside the cartoon observer, before
        // the adapter is set.
        mLayoutManager = new LinearLayoutManager(this);
        //endregion

        //region set progressbar visibility and action bar title
        progressBar.setVisibility(View.VISIBLE);
        // The support action bar exists only because the toolbar was installed above, so this line
        // must follow setSupportActionBar.
        getSupportActionBar().setTitle(getResources().getString(R.string.recommended_videos_action_bar_title));
        //endregion

        //region load videos from intent extras if present, otherwise load them anew
        myViewModel.getAllCartoons().observe(this, new Observer<List<Video>>() {
            @Override
            public void onChanged(List<Video> videos) {
                // Runs only after the activity reaches STARTED, because LiveData delivers to a
                // lifecycle owner only from then on. Copying gives the field a list separate from
                // the LiveData's.
                allVideoList = new ArrayList<>(videos);

                // The rows come from the shared-preferences helper, not from the videos argument;
                // the cartoon update only triggers the rebuild.
                List<Video> recommendedVideos = commonActivityFunctions.getRecommendedVideos(sharedPrefManager);

                recyclerView.setLayoutManager(mLayoutManager);
                // A fresh adapter is built and set on every cartoon update, replacing the previous
                // one.
                favoriteVideosRecyclerViewAdapter = new FavoriteVideosRecyclerViewAdapter(recommendedVideos, activity);
                recyclerView.setAdapter(favoriteVideosRecyclerViewAdapter);
                // INVISIBLE keeps the bar's layout space, unlike GONE.
                progressBar.setVisibility(View.INVISIBLE);
            }
        });

        myViewModel.getItemsInHomeMutableLD().observe(this, new Observer<List<VideoList>>() {
            @Override
            public void onChanged(List<VideoList> videoLists) {
                // Copied for the same reason as the cartoon list, and handed to other screens on
                // navigation.
                homePlaylistList = new ArrayList<>(videoLists);
            }
        });

        // The extras path needs both keys. With only one of them present, the data is loaded anew
        // instead.
        if (getIntent().getExtras() != null && Objects.requireNonNull(getIntent().getExtras()).containsKey(ActivitiesController.ALL_CARTOONS) && Objects.requireNonNull(getIntent().getExtras()).containsKey(ActivitiesController.HOME_PLAYLISTS)) {
            // Setting these values feeds the two observers above once the activity starts. The
            // casts assume the extras hold lists of Video and VideoList.
            myViewModel.getAllCartoons().setValue((List<Video>) getIntent().getSerializableExtra(ActivitiesController.ALL_CARTOONS));
            myViewModel.getItemsInHomeMutableLD().setValue((List<VideoList>) getIntent().getSerializableExtra(ActivitiesController.HOME_PLAYLISTS));
        } else {
            commonActivityFunctions.loadCartoons(activity, myViewModel);
            // The two lists passed below are the fields as they stand now. The observers above
            // have not run yet during onCreate, so both still hold their initial null.
            if (sharedPrefManager.getIsStartOfStartMethod()) {
                commonActivityFunctions.startMethod(this, myViewModel, sharedPrefManager, firebaseManager, fragmentController, activityController, allVideoList, homePlaylistList);
            }
        }
        //endregion

        AppodealBannerTools.initAndShowBanner(this, sharedPrefManager, R.id.videoListBannerView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search icon added here is matched by action_search in onOptionsItemSelected.
        commonActivityViews.addSearchIconIntoToolbar(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        Log.d("My_tag", "VideoListActivity: onDestroy()");
        super.onDestroy();
    }

    /**
     * Set by onPause and cleared by onResume, so the fragment routine runs when the user comes
     * back to this screen but not on the first resume after onCreate.
     */
    boolean isOnPauseStarted = false;
    boolean isOnRestart = false;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            // nav_home is passed as the bottom-navigation item for the search screen.
            activityController.openSearchActivity(activity, allVideoList, homePlaylistList, R.id.nav_home);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        Log.d("My_tag", "VideoListActivity: onPause()");
        super.onPause();
        isOnPauseStarted = true;
    }

    @Override
    protected void onRestart() {
        Log.d("My_tag", "VideoListActivity: onRestart()");
        isOnRestart = true;
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Log.d("My_tag", "VideoListActivity: onResume()");
        super.onResume();
        // A first resume after onCreate skips this block because no pause has happened yet.
        if (isOnPauseStarted) {
            commonActivityFunctions.showFragmentByAlgorithm(activity, sharedPrefManager, fragmentController, firebaseManager, myViewModel, activityController, allVideoList, homePlaylistList);
            isOnPauseStarted = false;
        }

        AppodealBannerTools.onResumeBanner(this);
    }

    @Override
    protected void onStart() {
        Log.d("My_tag", "VideoListActivity: onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.d("My_tag", "VideoListActivity: onStop()");
        super.onStop();
    }
}

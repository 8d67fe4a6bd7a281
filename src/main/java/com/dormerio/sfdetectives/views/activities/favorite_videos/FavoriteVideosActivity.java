/*
 * Shows the user's favorite videos as a sorted list, with a bottom navigation bar, a toolbar
 * search action and a banner. onCreate wires the views and registers LiveData observers on the
 * shared view model. The favorites observer sorts each delivered list and installs a new adapter.
 * Two other observers keep copies of all videos and the home playlists, and navigation and search
 * hand these copies to the next activity. The lists come from intent extras when both are present,
 * and from a load call otherwise, while a pause flag makes each resume after a pause run the
 * fragment routine once.
 */
package com.dormerio.sfdetectives.views.activities.favorite_videos;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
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
import com.dormerio.sfdetectives.tools.Tools;
import com.dormerio.sfdetectives.views.CommonActivityViews;
import com.dormerio.sfdetectives.views.activities.home.HomeActivity;
import com.dormerio.sfdetectives.views.bottom_navigation.BottomNavigationViewHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class FavoriteVideosActivity extends AppCompatActivity {

    private MyViewModel myViewModel;
    private FirebaseManager firebaseManager;
    private FragmentsController fragmentController;
    private ActivitiesController activityController;

    private Activity activity;
    private RecyclerView recyclerView;
    CommonActivityFunctions commonActivityFunctions;
    CommonActivityViews commonActivityViews;
    private FavoriteVideosRecyclerViewAdapter favoriteVideosRecyclerViewAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    private BottomNavigationView bottomNavigationView;
    /**
     * Starts true, so the first tap on the additional-menu item shows the fragment rather than
     * hiding it.
     */
    private boolean isHidedAdditionalMenu = true;
    private Toolbar mToolbar;
    private ProgressBar progressBar;
    private SharedPrefManager sharedPrefManager;
    private List<Video> allVideoList;
    private List<VideoList> homePlaylistList;

    private BottomNavigationView.OnNavigationItemSelectedListener onNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Stays null for the additional-menu item and for any other id, so only the home item
            // opens an activity.
            Class activityClass = null;
            switch (item.getItemId()) {

                case (R.id.nav_home):
                    activityClass = HomeActivity.class;
                    break;
                case (R.id.nav_addition_menu): {
                    // The observer copies the current value into isHidedAdditionalMenu and then
                    // removes itself, so it works as a one-shot read. If the LiveData already
                    // holds a value while the activity is started, delivery happens inside
                    // observe, before the check below. Otherwise the check uses the flag's
                    // previous value.
                    myViewModel.getIsHidedAdditionalMenuMD().observe((LifecycleOwner) activity, new Observer<Boolean>() {
                        @Override
                        public void onChanged(Boolean aBoolean) {
                            isHidedAdditionalMenu = aBoolean;
                            myViewModel.getIsHidedAdditionalMenuMD().removeObserver(this);
                        }
                    });
                    if (isHidedAdditionalMenu) {
                        fragmentController.showAdditionalMenuFragment();
                    } else {
                        fragmentController.hideAdditionalMenuFragment();
                    }
                }
                break;
            }
            if (activityClass != null) {
                // Passes the cached lists as they stand, which may still be null if their
                // observers have not delivered yet.
                ActivitiesController.openActivity(activity, activityClass, allVideoList, homePlaylistList);
            }
            // Returning true for every item lets the tapped item show as selected, including the
            // additional-menu item.
            return true;
        }
    };

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so what back does rests entirely on
        // FragmentsController.toBack.
        fragmentController.toBack();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_list_activity);

        Log.d("My_tag", "FavoriteCartoonsActivity: onCreate");
        activity = this;
        firebaseManager = FirebaseManager.getInstance(activity);
        myViewModel = ViewModelProviders.of(this).get(MyViewModel.class);
        fragmentController = new FragmentsController(this);
        activityController = new ActivitiesController();
        sharedPrefManager = new SharedPrefManager(this);
        commonActivityViews = new CommonActivityViews(activity);
        commonActivityFunctions = new CommonActivityFunctions();
        CommonActivityFunctions.setStatusBarColor(this);


        // Records this screen in the shared view model as the visible one.
        myViewModel.getNameOfVisibleActivityMD().setValue(ViewTypes.FAVORITE_CARTOONS_ACTIVITY);

        bottomNavigationView = findViewById(R.id.videoList_bottomNavigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener);
        bottomNavigationView.getMenu().findItem(R.id.nav_favorite).setChecked(true);
        BottomNavigationViewHelper.disableShiftMode(bottomNavigationView);
        // Passes nav_favorite as the item that belongs to this screen, alongside the view model
        // the helper reads.
        CommonActivityFunctions.returnBottomNavigationSelectedItemAfterHiddingAdditMenuFragment(bottomNavigationView, R.id.nav_favorite, activity, myViewModel);

        mToolbar = findViewById(R.id.videoList_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(getString(R.string.favorites));

        recyclerView = findViewById(R.id.videoList_recyclerView);
        progressBar = commonActivityViews.getProgressBar(R.id.videoList_progressBar);
        mLayoutManager = new LinearLayoutManager(this);


        // Stays visible until the first favorites delivery hides it.
        progressBar.setVisibility(View.VISIBLE);


        myViewModel.getAllFavoriteCartoons().observe(this, new Observer<List<Video>>() {
            @Override
            public void onChanged(List<Video> videos) {

                // Sorts the delivered list in place, so the list held by the LiveData is reordered
                // too. requireNonNull throws NullPointerException on a null emission.
                Collections.sort(Objects.requireNonNull(videos), new Tools.VideoComparator());

                recyclerView.setLayoutManager(mLayoutManager);
                // Each emission builds a fresh adapter over the sorted list instead of updating
                // the existing one.
                favoriteVideosRecyclerViewAdapter = new FavoriteVideosRecyclerViewAdapter(videos, activity);
                recyclerView.setAdapter(favoriteVideosRecyclerViewAdapter);

                progressBar.setVisibility(View.INVISIBLE);
            }
        });

        myViewModel.getItemsInHomeMutableLD().observe(this, new Observer<List<VideoList>>() {
            @Override
            public void onChanged(List<VideoList> videoLists) {
                // Copies into a fresh ArrayList; a null emission would throw NullPointerException
                // here.
                homePlaylistList = new ArrayList<VideoList>(videoLists);
            }
        });

        myViewModel.getAllCartoons().observe(this, new Observer<List<Video>>() {
            @Override
            public void onChanged(List<Video> cartoons) {
                allVideoList = new ArrayList<Video>(cartoons);
            }
        });

        // Both extras must be present; if either is missing, the data is loaded instead. The
        // requireNonNull calls repeat the null check already made by the first condition.
        if (getIntent().getExtras() != null && Objects.requireNonNull(getIntent().getExtras()).containsKey(ActivitiesController.ALL_CARTOONS) && Objects.requireNonNull(getIntent().getExtras()).containsKey(ActivitiesController.HOME_PLAYLISTS)) {
            Log.d("My_tag", "FavoriteCartoons: if (getIntent().getExtras() != null");
            // setValue queues the values for the observers above. These are not active until the
            // activity is started, so allVideoList and homePlaylistList are not filled during
            // onCreate.
            myViewModel.getAllCartoons().setValue((List<Video>) getIntent().getSerializableExtra(ActivitiesController.ALL_CARTOONS));
            myViewModel.getItemsInHomeMutableLD().setValue((List<VideoList>) getIntent().getSerializableExtra(ActivitiesController.HOME_PLAYLISTS));
        } else {


            CommonActivityFunctions.loadCartoons(activity, myViewModel);
            // startMethod runs only when the shared-preference flag is set.
            if (sharedPrefManager.getIsStartOfStartMethod()) {
                // At this point allVideoList and homePlaylistList are still null, because the
                // observers registered above only receive values once the activity has started.
                CommonActivityFunctions.startMethod(this, myViewModel, sharedPrefManager, firebaseManager, fragmentController, activityController, allVideoList, homePlaylistList);
            }
        }

        // Sets up the banner in R.id.videoListBannerView and shows it.
        AppodealBannerTools.initAndShowBanner(this, sharedPrefManager, R.id.videoListBannerView);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search icon is added before super so the default menu handling still runs.
        commonActivityViews.addSearchIconIntoToolbar(menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        Log.d("My_tag", "FavoriteCartoonsActivity: onDestroy()");
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_search:
                // Passes nav_favorite so the search screen receives this screen's navigation item
                // along with the cached lists.
                ActivitiesController.openSearchActivity(activity, allVideoList, homePlaylistList, R.id.nav_favorite);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Set in onPause and cleared in onResume. The resume that follows onCreate therefore skips the
     * fragment routine, and each resume after a pause runs it once.
     */
    boolean isOnPauseStarted = false;


    @Override
    protected void onPause() {
        Log.d("My_tag", "FavoriteCartoonsActivity: onPause()");
        super.onPause();
        isOnPauseStarted = true;
    }

    boolean isOnRestart = false;

    @Override
    protected void onRestart() {
        Log.d("My_tag", "FavoriteCartoonsActivity: onRestart()");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Log.d("My_tag", "FavoriteCartoonsActivity: onResume()");
        super.onResume();

        if (isOnPauseStarted) {
            // Receives the cached lists, which are filled by now unless their LiveData never
            // delivered a value.
            CommonActivityFunctions.showFragmentByAlgorithm(activity, sharedPrefManager, fragmentController, firebaseManager, myViewModel, activityController, allVideoList, homePlaylistList);
            isOnPauseStarted = false;
        }
        // Runs on every resume, including the first one.
        AppodealBannerTools.onResumeBanner(this);
    }

    @Override
    protected void onStart() {
        Log.d("My_tag", "FavoriteCartoonsActivity: onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.d("My_tag", "FavoriteCartoonsActivity: onStop()");
        super.onStop();
    }
}

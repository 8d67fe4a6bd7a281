/*
 * Hosts the home screen: a toolbar with a search action, a bottom navigation bar, a banner and a
 * list of home playlists shown through HomeFragmentRecyclerViewAdapter. The shared view model
 * carries the playlist and video lists; observers registered in onCreate copy them into fields and
 * rebuild the adapter, and those field copies are handed to every screen opened from here. The
 * lists either arrive as intent extras or are requested through
 * CommonActivityFunctions.loadCartoons. A preference flag, reset in onDestroy, and a pause flag,
 * consumed in onResume, decide when the shared start and fragment routines run.
 */
package com.dormerio.sfdetectives.views.activities.home;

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

import com.explorestack.consent.ConsentForm;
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
import com.dormerio.sfdetectives.views.bottom_navigation.BottomNavigationViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HomeActivity extends AppCompatActivity {

    private FragmentsController fragmentController;
    private FirebaseManager firebaseManager;
    private MyViewModel myViewModel;
    private List<VideoList> homePlaylistList;
    private List<Video> allVideoList;
    private ActivitiesController activityController;
    private BottomNavigationView bottomNavigationView;
    /**
     * Local mirror of the view model's additional-menu flag, read by the navigation listener to
     * choose show or hide; it starts true, so the first tap shows the menu if the view model has
     * not delivered a value yet.
     */
    private boolean isHidedAdditionalMenu = true;
    private SharedPrefManager sharedPrefManager;
    private Activity activity;
    private RecyclerView.LayoutManager mLayoutManager;
    private CommonActivityViews commonActivityViews;
    private HomeFragmentRecyclerViewAdapter homeFragmentRVAdapter;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private Toolbar mToolbar;
    private ConsentForm consentForm;

    @Override
    public void onBackPressed() {
        // Back handling goes entirely to the fragment controller; the default activity behaviour
        // from super is not invoked here.
        fragmentController.toBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playlists_activity);
        activity = this;
        firebaseManager = FirebaseManager.getInstance(this);
        myViewModel = ViewModelProviders.of(this).get(MyViewModel.class);
        fragmentController = new FragmentsController(this);
        activityController = new ActivitiesController();
        sharedPrefManager = new SharedPrefManager(this);
        commonActivityViews = new CommonActivityViews(activity);
        CommonActivityFunctions.setStatusBarColor(this);
        // Records the home screen as the visible one in the shared view model before any
        // navigation wiring, so code reading that value sees home from creation on.
        myViewModel.getNameOfVisibleActivityMD().setValue(ViewTypes.HOME_ACTIVITY);
        bottomNavigationView = findViewById(R.id.playlistActivity_bottomNavigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener);
        bottomNavigationView.getMenu().findItem(R.id.nav_home).setChecked(true);
        BottomNavigationViewHelper.disableShiftMode(bottomNavigationView);
        CommonActivityFunctions.returnBottomNavigationSelectedItemAfterHiddingAdditMenuFragment(
                bottomNavigationView, R.id.nav_home, activity, myViewModel);
        mToolbar = findViewById(R.id.playlistActivity_tollbar);
        this.setSupportActionBar(mToolbar);
        Objects.requireNonNull(this.getSupportActionBar()).setTitle(getString(R.string.home));
        recyclerView = findViewById(R.id.playlistActivity_recyclerView);
        progressBar = commonActivityViews.getProgressBar(R.id.playlistActivity_progressBar);
        mLayoutManager = new LinearLayoutManager(this);
        // The spinner stays visible until the first playlist list reaches the observer below,
        // which hides it.
        progressBar.setVisibility(View.VISIBLE);

        // Each new playlist list replaces the cached copy used for search and navigation and
        // builds a fresh adapter; requireNonNull makes a null emission throw instead of showing an
        // empty list.
        myViewModel.getItemsInHomeMutableLD().observe(this, new Observer<List<VideoList>>() {
            @Override
            public void onChanged(final List<VideoList> itemList) {
                homePlaylistList = new ArrayList<>(Objects.requireNonNull(itemList));
                recyclerView.setLayoutManager(mLayoutManager);
                homeFragmentRVAdapter = new HomeFragmentRecyclerViewAdapter(itemList, activity);
                recyclerView.setAdapter(homeFragmentRVAdapter);
                progressBar.setVisibility(View.INVISIBLE);
            }
        });

        // Keeps the full video list cached in a field so it can be passed to search, favorites and
        // the shared start routines.
        myViewModel.getAllCartoons().observe(this, new Observer<List<Video>>() {
            @Override
            public void onChanged(final List<Video> allCartoons) {
                allVideoList = new ArrayList<>(Objects.requireNonNull(allCartoons));
            }
        });

        Log.d("APPODEAL_TAG", "HomeActivity: consent = " + sharedPrefManager.getIsUserAppodealConsent());

        // Both extras must be present to reuse the lists from the launching screen; with only one
        // of them the lists are loaded again. Setting the LiveData values here reaches the
        // observers above once the activity is started.
        if (getIntent().getExtras() != null
                && Objects.requireNonNull(getIntent().getExtras()).containsKey(ActivitiesController.ALL_CARTOONS)
                && Objects.requireNonNull(getIntent().getExtras()).containsKey(ActivitiesController.HOME_PLAYLISTS)) {
            myViewModel.getAllCartoons().setValue((List<Video>) getIntent().getSerializableExtra(ActivitiesController.ALL_CARTOONS));
            myViewModel.getItemsInHomeMutableLD().setValue((List<VideoList>) getIntent().getSerializableExtra(ActivitiesController.HOME_PLAYLISTS));
        } else {
            CommonActivityFunctions.loadCartoons(activity, myViewModel);

            // The start routine runs only while the preference flag is set; onDestroy sets it back
            // to true so the next creation of this activity runs it again.
            if (sharedPrefManager.getIsStartOfStartMethod()) {
                CommonActivityFunctions.startMethod(
                        this, myViewModel, sharedPrefManager, firebaseManager, fragmentController,
                        activityController, allVideoList, homePlaylistList);
            }
        }

        AppodealBannerTools.initAndShowBanner(this, sharedPrefManager, R.id.homeBannerView);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        commonActivityViews.addSearchIconIntoToolbar(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Re-arms the start routine for the next time this activity is created, before the
        // framework tears it down.
        sharedPrefManager.setIsStartOfStartMethod(true);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            // Search receives the cached lists and the home item id; the event is consumed so the
            // default handling is skipped.
            ActivitiesController.openSearchActivity(activity, allVideoList, homePlaylistList, R.id.nav_home);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Set in onPause and cleared in onResume, so the fragment routine runs only on resumes that
     * follow a pause, not on the first resume after onCreate.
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

        if (isOnPauseStarted) {
            // Receives the cached lists as they stand at this resume, so it sees whatever the
            // observers have delivered so far.
            CommonActivityFunctions.showFragmentByAlgorithm(
                    activity, sharedPrefManager, fragmentController, firebaseManager, myViewModel,
                    activityController, allVideoList, homePlaylistList);
            isOnPauseStarted = false;
        }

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

    private BottomNavigationView.OnNavigationItemSelectedListener onNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull final MenuItem item) {
            // Stays null for items that do not open a screen, such as the additional menu or home
            // itself, so no activity is started for them.
            Class activityClass = null;
            switch (item.getItemId()) {
                case R.id.nav_addition_menu:
                    // One-shot observer: it copies the current flag and then unregisters itself,
                    // so repeated taps do not pile up observers. With the activity resumed and a
                    // value already held, LiveData delivers it during observe, before the check
                    // below reads the flag.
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
                    break;
                case R.id.nav_favorite:
                    activityClass = FavoriteVideosActivity.class;
                    break;
            }

            if (activityClass != null) {
                ActivitiesController.openActivity(activity, activityClass, allVideoList, homePlaylistList);
            }
            // Returning true lets the bottom bar mark the tapped item as selected, including the
            // additional-menu item.
            return true;
        }
    };
}

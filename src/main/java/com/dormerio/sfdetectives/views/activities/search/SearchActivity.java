/*
 * Lets the user search the cartoon list by title from an action-bar SearchView that opens already
 * expanded. Cartoon and home-playlist data arrive through the shared view model, either from
 * intent extras or loaded anew. One observer keeps copies for navigation, and another hands the
 * list to SearchVideosListAdapter as its source. Each change of query text refilters the adapter,
 * and collapsing the search view goes to back handling. The starting intent must carry, as an int
 * extra, the id of the bottom-navigation item to mark as checked.
 */
package com.dormerio.sfdetectives.views.activities.search;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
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
import com.dormerio.sfdetectives.views.activities.home.HomeActivity;
import com.dormerio.sfdetectives.views.bottom_navigation.BottomNavigationViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SearchActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    private Activity activity;
    private BottomNavigationView bottomNavigationView;
    private FirebaseManager firebaseManager;
    private FragmentsController fragmentController;
    private ActivitiesController activityController;
    private List<Video> allVideoList;
    private List<VideoList> homePlaylistList;
    private MyViewModel myViewModel;
    /**
     * Last known hidden state of the additional menu. It starts true, so a tap shows the menu when
     * the view model has no value yet.
     */
    private boolean isHidedAdditionalMenu = true;
    private SharedPrefManager sharedPrefManager;

    private ConstraintLayout constraintLayout;
    private SearchVideosListAdapter searchAdapter;
    private ListView mListView;
    /**
     * The list shown here is the ListView driven by searchAdapter.
     */
    private FavoriteVideosRecyclerViewAdapter favoriteVideosRecyclerViewAdapter;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private ProgressBar progressBar;
    CommonActivityViews commonActivityViews;
    CommonActivityFunctions commonActivityFunctions;

    private BottomNavigationView.OnNavigationItemSelectedListener onNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            Class openingActivity = null;
            switch (item.getItemId()) {
                // Home opens HomeActivity with the current lists instead of going back.
                case R.id.nav_home:
                    openingActivity = HomeActivity.class;
                    break;
                case R.id.nav_addition_menu:
                    // One-shot observer that removes itself after its first value. When the
                    // LiveData already holds a value and the activity is active, it runs during
                    // observe and updates the field before the check below.
                    myViewModel.getIsHidedAdditionalMenuMD().observe((LifecycleOwner)
                            activity, new Observer<Boolean>() {
                        @Override
                        public void onChanged(Boolean aBoolean) {
                            isHidedAdditionalMenu = aBoolean;
                            myViewModel.getIsHidedAdditionalMenuMD().removeObserver(this);
                        }
                    });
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
            // Only home, favorites and the default branch set a class, so the menu toggle starts
            // no activity.
            if (openingActivity != null)
                activityController.openActivity(activity, openingActivity, allVideoList, homePlaylistList);

            return true;
        }
    };

    @Override
    public void onBackPressed() {
        // The default back behaviour runs only when the fragment controller's toBack returns true.
        if (fragmentController.toBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_list_activity);
        //region initialisation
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
        bottomNavigationView = findViewById(R.id.searchListActivity_bottomNavigation);
        // The next line checks the item whose id came in the intent. getInt gives 0 when the key
        // is absent, and findItem then finds no item to check.
        bottomNavigationView.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener);
        // when this activity opens select item from bottom menu that SearchActivity was opened/started from
        bottomNavigationView.getMenu().findItem(getIntent().getExtras().getInt(ActivitiesController.SELECTED_BOTTOM_NAVIGATION_ITEM)).setChecked(true);
        BottomNavigationViewHelper.disableShiftMode(bottomNavigationView);
        // Passes nav_home with the bar and the view model to the shared helper.
        commonActivityFunctions.returnBottomNavigationSelectedItemAfterHiddingAdditMenuFragment(bottomNavigationView,R.id.nav_home, activity, myViewModel);

        mToolbar = findViewById(R.id.searchListActivity_toolbar);
        setSupportActionBar(mToolbar);

        //region set action bar title
        getSupportActionBar().setTitle(getResources().getString(R.string.searchListActivityToolbar_title));
        //endregion

        myViewModel.getAllCartoons().observe(this, new Observer<List<Video>>() {
            @Override
            public void onChanged(List<Video> videos) {
                // Copy kept for the bottom navigation and resume routine. It stays null until the
                // first delivery after the activity starts.
                allVideoList = new ArrayList<>(videos);
            }
        });
        myViewModel.getItemsInHomeMutableLD().observe(this, new Observer<List<VideoList>>() {
            @Override
            public void onChanged(List<VideoList> videoLists) {
                // Copy of the home playlists, passed on with the cartoon list.
                homePlaylistList = new ArrayList<>(videoLists);
            }
        });
        //endregion

        constraintLayout = findViewById(R.id.mainConstraintLayout);

        // Starts with one empty list that the adapter uses as both its source and its shown list,
        // so no rows appear until a query is typed.
        searchAdapter = new SearchVideosListAdapter(activity, new ArrayList<Video>());
        mListView = findViewById(R.id.list);
        mListView.setAdapter(searchAdapter);
        // Row taps are handled by the click listener that the adapter sets on each row view in
        // getView.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // A second observer on the same LiveData. It replaces only the adapter's source list, so
        // the rows on screen stay as they are until the next query change.
        myViewModel.getAllCartoons().observe(this, new Observer<List<Video>>() {
            @Override
            public void onChanged(List<Video> videos) {
                searchAdapter.setListOfData(videos);
                searchAdapter.notifyDataSetChanged();
            }
        });


        // Both keys must be present.
        if (getIntent().getExtras() != null && Objects.requireNonNull(getIntent().getExtras()).containsKey(ActivitiesController.ALL_CARTOONS) && Objects.requireNonNull(getIntent().getExtras()).containsKey(ActivitiesController.HOME_PLAYLISTS)) {
            // Setting these values feeds both cartoon observers and the playlist observer once the
            // activity starts. The casts assume lists of Video and VideoList.
            myViewModel.getAllCartoons().setValue((List<Video>) getIntent().getSerializableExtra(ActivitiesController.ALL_CARTOONS));
            myViewModel.getItemsInHomeMutableLD().setValue((List<VideoList>) getIntent().getSerializableExtra(ActivitiesController.HOME_PLAYLISTS));
        } else {
            commonActivityFunctions.loadCartoons(activity, myViewModel);
            // The lists passed below are still null at this point, because no observer has run
            // during onCreate.
            if (sharedPrefManager.getIsStartOfStartMethod()) {
                commonActivityFunctions.startMethod(this, myViewModel, sharedPrefManager, firebaseManager, fragmentController, activityController, allVideoList, homePlaylistList);
            }
        }
        AppodealBannerTools.initAndShowBanner(this, sharedPrefManager, R.id.searchListBannerView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates this screen's own search menu rather than the shared toolbar icon used
        // elsewhere.
        activity.getMenuInflater().inflate(R.menu.search_list_item, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // Get the SearchView and expand it right away
        SearchView searchView = (SearchView) searchItem.getActionView();
        // Expanded right away so the search field is open when the screen appears.
        searchItem.expandActionView();
        searchView.setQueryHint(activity.getString(R.string.query_hint));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView. Filtering already
                // happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Runs on every edit, including clearing the field, which empties the shown list.
                if (searchAdapter != null)
                    searchAdapter.sortedBySearchQuery(newText, fragmentController);

                return true;
            }
        });

        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing the search view is treated as a back press, so the screen can close
                // when the fragment controller allows it.
                onBackPressed();
                // Returning false tells the menu item not to collapse the view itself.
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Set in onPause so the next onResume runs the fragment routine once.
     */
    boolean isOnPauseStarted = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        isOnPauseStarted = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped on the first resume after onCreate, since no pause has happened yet.
        if (isOnPauseStarted) {
            commonActivityFunctions.showFragmentByAlgorithm(activity, sharedPrefManager, fragmentController, firebaseManager, myViewModel, activityController, allVideoList, homePlaylistList);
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
}

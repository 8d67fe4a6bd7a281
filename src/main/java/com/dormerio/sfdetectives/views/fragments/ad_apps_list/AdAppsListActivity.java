/*
 * Lists promoted apps in a RecyclerView and hosts the shared bottom navigation, toolbar search and
 * fragment flow. onCreate wires up the views and managers, then starts checkAndLoadAdApp. That
 * method asks FirebaseManager for the ad-list version and, through MyViewModel LiveData, either
 * loads a fresh list from Firebase or rebuilds one from JSON cached in SharedPrefManager. The
 * video and playlist lists come from the intent or are loaded anew; observers copy them into
 * fields, and they are passed on whenever another activity or search is opened. onPause and
 * onResume together decide when the shared fragment algorithm runs.
 */
package com.dormerio.sfdetectives.views.fragments.ad_apps_list;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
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
import com.dormerio.sfdetectives.controllers_and_managers.firebase.FirebaseManager;
import com.dormerio.sfdetectives.objects.AdObjInListAppAdFragment;
import com.dormerio.sfdetectives.objects.Video;
import com.dormerio.sfdetectives.objects.VideoList;
import com.dormerio.sfdetectives.tools.Tools;
import com.dormerio.sfdetectives.views.CommonActivityViews;
import com.dormerio.sfdetectives.views.activities.favorite_videos.FavoriteVideosActivity;
import com.dormerio.sfdetectives.views.activities.home.HomeActivity;
import com.dormerio.sfdetectives.views.bottom_navigation.BottomNavigationViewHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdAppsListActivity extends AppCompatActivity {


    private Activity activity;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private RecyclerView.LayoutManager mLayoutManager;
    private MyViewModel myViewModel;
    private FragmentsController fragmentController;
    /**
     * Mirrors the ViewModel flag for the additional menu. True means the menu is hidden, so the
     * next tap shows it.
     */
    private boolean isHidedAdditionalMenu = true;
    private SharedPrefManager sharedPrefManager;
    private ActivitiesController activityController;
    private FirebaseManager firebaseManager;
    private AdAppsListRecyclerViewAdapter adAppListRecyclerViewAdapter;
    private Toolbar mToolbar;
    private BottomNavigationView bottomNavigationView;
    /**
     * Both lists stay null until their LiveData delivers a value, and they are passed as they
     * stand to whatever is opened next.
     */
    private List<Video> allVideoList;
    private List<VideoList> homePlaylistList;
    CommonActivityViews commonActivityViews;
    CommonActivityFunctions commonActivityFunctions;


    private BottomNavigationView.OnNavigationItemSelectedListener onNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            // activityClass stays null for the additional-menu item, so no activity is opened for
            // it; that item toggles a fragment instead.
            Class activityClass = null;
            switch (item.getItemId()) {

                case R.id.nav_home: {
                    activityClass = HomeActivity.class;
                    break;
                }
                case R.id.nav_favorite: {
                    activityClass = FavoriteVideosActivity.class;
                    break;
                }
                case R.id.nav_addition_menu: {

                    // The observer removes itself after its first value, so each tap reads the
                    // shared flag once rather than leaving an observer behind for every tap.
                    myViewModel.getIsHidedAdditionalMenuMD().observe((LifecycleOwner) activity, new Observer<Boolean>() {
                        @Override
                        public void onChanged(Boolean aBoolean) {
                            isHidedAdditionalMenu = aBoolean;
                            myViewModel.getIsHidedAdditionalMenuMD().removeObserver(this);
                        }
                    });
                    // Toggles using the field's current value: if the menu is hidden it is shown,
                    // otherwise it is hidden.
                    if (isHidedAdditionalMenu) {
                        fragmentController.showAdditionalMenuFragment();
                    } else {
                        fragmentController.hideAdditionalMenuFragment();
                    }
                    break;
                }
            }
            if (activityClass != null) {
                // The current video and playlist lists go with the request, so the opened activity
                // receives them.
                ActivitiesController.openActivity(activity, activityClass, allVideoList, homePlaylistList);
            }


            // Returning true marks the tapped item as selected in the bar.
            return true;
        }
    };



    /**
     * Call this only after firebaseManager, myViewModel, recyclerView, mLayoutManager and
     * progressBar are set, as onCreate does. The version request goes out first, and its answer
     * arrives through getAdAppsVersionMD().
     */
    public void checkAndLoadAdApp() {

        firebaseManager.loadAdVersion();




        myViewModel.getAdAppsVersionMD().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String newVersionAdApps) {
                Log.d("My_tag", "Версія реклами != null");

                // A null version is only logged, and the progress bar stays visible until a
                // non-null version arrives.
                if (newVersionAdApps != null) {
                    String versionAdAppsInSharedPref = sharedPrefManager.getVersionAdApps();

                    // Versions are compared in version order. The cached list is kept unless the
                    // new version differs and sorts after the cached one. For example, cached "9"
                    // and new "10" reloads, while cached "10" and new "9" keeps the cache.
                    List<String> versionAdAppsList = new ArrayList<>();
                    versionAdAppsList.add(versionAdAppsInSharedPref);
                    versionAdAppsList.add(newVersionAdApps);
                    Collections.sort(versionAdAppsList, Tools.VERSION_ORDER);

                    boolean isNeedUpdate = !newVersionAdApps.equals(versionAdAppsInSharedPref);
                    // The single & evaluates both sides. A reload happens only when the versions
                    // differ and the cached one is not last after sorting.
                    if (isNeedUpdate & (!versionAdAppsList.get(versionAdAppsList.size() - 1).equals(versionAdAppsInSharedPref))) {
                        firebaseManager.loadAppsAdAndSaveInSharedPref();
                        // The list is shown and the new version saved only when the list itself
                        // arrives. If loading never delivers, the old version stays stored and the
                        // next check tries again.
                        myViewModel.getListAdObjInListAppAdFragmentMD().observe((LifecycleOwner) activity, new Observer<List<AdObjInListAppAdFragment>>() {
                            @Override
                            public void onChanged(List<AdObjInListAppAdFragment> listAdObj) {
                                recyclerView.setLayoutManager(mLayoutManager);
                                adAppListRecyclerViewAdapter = new AdAppsListRecyclerViewAdapter(listAdObj, activity);
                                recyclerView.setAdapter(adAppListRecyclerViewAdapter);
                                sharedPrefManager.setVersionAdApps(newVersionAdApps);
                            }
                        });
                        Log.d("My_tag", "Версія реклами новіша");
                    } else {
                        // For the same or an older version, the list is rebuilt from the cached
                        // JSON with no network request.
                        recyclerView.setLayoutManager(mLayoutManager);
                        adAppListRecyclerViewAdapter = new AdAppsListRecyclerViewAdapter(getListAdAppsWithJson(sharedPrefManager.getAdAppsJson()), activity);
                        recyclerView.setAdapter(adAppListRecyclerViewAdapter);
                        Log.d("My_tag", "Версія реклами така ж");
                    }
                    // The bar is hidden in both branches, even though in the reload branch the
                    // fresh list may still be on its way.
                    progressBar.setVisibility(ProgressBar.INVISIBLE);
                } else {
                    Log.d("My_tag", "Версія реклами == null");
                }
            }
        });

    }


    /**
     * Expects an object with an "ad_apps_list" array whose entries each hold title, description,
     * ad_picture_url and ad_url strings. Items are parsed in order, and on a JSONException the
     * items parsed before the error are returned. So a missing key in the third entry yields two
     * items, and a bad top level yields an empty list.
     */
    public List<AdObjInListAppAdFragment> getListAdAppsWithJson(String stringJson) {

        List<AdObjInListAppAdFragment> returnedValue = new ArrayList<>();
        try {
            JSONObject jObject = new JSONObject(stringJson);
            JSONArray jsonArray = jObject.getJSONArray("ad_apps_list");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String title = jsonObject.getString("title");
                String description = jsonObject.getString("description");
                String ad_picture_url = jsonObject.getString("ad_picture_url");
                String ad_url = jsonObject.getString("ad_url");

                AdObjInListAppAdFragment adObj = new AdObjInListAppAdFragment(title, description, ad_picture_url, ad_url);
                returnedValue.add(adObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return returnedValue;
    }

    /**
     * Set in onPause and cleared in onResume, so the fragment algorithm runs only on resumes that
     * follow a pause, not on the first resume after onCreate.
     */
    boolean isOnPauseStarted = false;



    @Override
    public void onBackPressed() {
        // FragmentsController handles the press first. Default back handling runs only when
        // toBack() returns true; otherwise the press is consumed.
        if (fragmentController.toBack()) {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_app_list_layout);
        Log.d("My_tag", "AdAppsListActivity: onCreate()");
        // Kept as a field so the anonymous listeners and observers can pass the activity as a
        // context and as a LifecycleOwner.
        activity = this;

        firebaseManager = FirebaseManager.getInstance(this);
        myViewModel = ViewModelProviders.of(this).get(MyViewModel.class);
        fragmentController = new FragmentsController(this);
        activityController = new ActivitiesController();
        sharedPrefManager = new SharedPrefManager(this);
        commonActivityViews = new CommonActivityViews(activity);
        commonActivityFunctions = new CommonActivityFunctions();
        CommonActivityFunctions.setStatusBarColor(this);


        //збереження активності видимої в даний момент:
        myViewModel.getNameOfVisibleActivityMD().setValue(ViewTypes.AD_APP_LIST_ACTIVITY);



        bottomNavigationView = findViewById(R.id.appList_bottomNavigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener);
        // Highlights the additional-menu tab as this screen's own tab; search also receives this
        // id below.
        bottomNavigationView.getMenu().findItem(R.id.nav_addition_menu).setChecked(true);
        BottomNavigationViewHelper.disableShiftMode(bottomNavigationView);

        mToolbar = findViewById(R.id.appList_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(getString(R.string.ad_app_list_title));

        recyclerView = findViewById(R.id.appList_recyclerView);
        progressBar = commonActivityViews.getProgressBar(R.id.appList_progressBar);
        mLayoutManager = new LinearLayoutManager(this);

        // The bar is shown before the version check starts, and checkAndLoadAdApp hides it once a
        // non-null version arrives.
        progressBar.setVisibility(ProgressBar.VISIBLE);
        checkAndLoadAdApp();

        //==============================================================================================
//                BEGIN OF APPEAL TO THE USER: 1-Й РАЗ
        //==============================================================================================
        if(sharedPrefManager.getIsShowAppealToUserInAdAppsListFragment()){

            // The flag is cleared right after showing, so the appeal appears on the first visit
            // only.
            fragmentController.showFragment(ViewTypes.APPEAL_TO_USER_IN_AD_APPS_LIST_FRAGMENT);
            sharedPrefManager.setIsShowAppealToUserInAdAppsListFragment(false);
        }
        //==============================================================================================
//                END
//==============================================================================================




        myViewModel.getItemsInHomeMutableLD().observe(this, itemList -> {
            // These observers are registered before the extras are pushed into the ViewModel
            // below, so the fields pick up those values too. Each delivery replaces the field with
            // a fresh copy.
            homePlaylistList = new ArrayList<>(itemList);
        });

        myViewModel.getAllCartoons().observe(this, itemList -> {
            allVideoList = new ArrayList<>(itemList);
        });






        // Both extras must be present. With only one, the lists are loaded as if none had been
        // passed.
        if (getIntent().getExtras() != null
                && (Objects.requireNonNull(getIntent().getExtras()).containsKey(ActivitiesController.ALL_CARTOONS)
                && (Objects.requireNonNull(getIntent().getExtras())).containsKey(ActivitiesController.HOME_PLAYLISTS)
        ))
        {
            Log.d("My_tag", "AdAppsListActivity: if (getIntent().getExtras() != null");
            // Setting these values triggers the observers above, which copy the lists into
            // allVideoList and homePlaylistList.
            myViewModel.getAllCartoons().setValue((List<Video>) getIntent().getSerializableExtra(ActivitiesController.ALL_CARTOONS));
            myViewModel.getItemsInHomeMutableLD().setValue((List<VideoList>) getIntent().getSerializableExtra(ActivitiesController.HOME_PLAYLISTS));

        } else {


            // Without extras, loading is handed to CommonActivityFunctions, which is given the
            // same ViewModel the observers watch.
            CommonActivityFunctions.loadCartoons(activity, myViewModel);

            // startMethod runs only while this preference flag is set, and it receives the list
            // fields as they are at this point.
            if (sharedPrefManager.getIsStartOfStartMethod()) {

                CommonActivityFunctions.startMethod
                        (this, myViewModel, sharedPrefManager, firebaseManager,
                                fragmentController, activityController, allVideoList, homePlaylistList);

            }
        }


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        commonActivityViews.addSearchIconIntoToolbar(menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    protected void onDestroy() {
        Log.d("My_tag", "AdAppsListActivity: onDestroy()");

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            // The search screen gets the current lists and this tab's id.
            ActivitiesController.openSearchActivity(activity, allVideoList, homePlaylistList, R.id.nav_addition_menu);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        Log.d("My_tag", "AdAppsListActivity: onPause()");
        super.onPause();
        isOnPauseStarted = true;
    }
    @Override
    protected void onRestart() {
        Log.d("My_tag", "AdAppsListActivity: onRestart()");
        super.onRestart();
    }


    @Override
    protected void onResume() {
        Log.d("My_tag", "AdAppsListActivity: onResume()");
        super.onResume();
        if(isOnPauseStarted){
            // Receives the latest video and playlist lists that the observers copied.
            CommonActivityFunctions.showFragmentByAlgorithm(this , sharedPrefManager, fragmentController,
                    firebaseManager, myViewModel, activityController, allVideoList, homePlaylistList);
            isOnPauseStarted = false;
        }


    }

    @Override
    protected void onStart() {
        Log.d("My_tag", "AdAppsListActivity: onRestart() onStart()");
        super.onStart();

    }

    @Override
    protected void onStop() {
        Log.d("My_tag", "AdAppsListActivity: onStop()");
        super.onStop();
    }


}

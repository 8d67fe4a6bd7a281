/*
 * Inflates a four-entry overlay menu, fills its ListView through AdditionalMenuListAdapter, and
 * hides the overlay after an entry tap or a tap on the root layout. Entry taps either show a
 * fragment through FragmentsController or, for the app list, call openActivityFromAdditionalMenu.
 * That method copies the home playlists and all videos from the activity's shared view model and
 * passes them to the activity it opens. The item list is shared with the adapter by reference, so
 * items added after the adapter is built still appear.
 */
package com.dormerio.sfdetectives.views.fragments.additional_menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dormerio.sfdetectives.MyViewModel;
import com.dormerio.sfdetectives.R;
import com.dormerio.sfdetectives.constants.ViewTypes;
import com.dormerio.sfdetectives.controllers_and_managers.ActivitiesController;
import com.dormerio.sfdetectives.controllers_and_managers.FragmentsController;
import com.dormerio.sfdetectives.controllers_and_managers.SharedPrefManager;
import com.dormerio.sfdetectives.objects.ItemMenuObject;
import com.dormerio.sfdetectives.objects.Video;
import com.dormerio.sfdetectives.objects.VideoList;
import com.dormerio.sfdetectives.views.activities.recommended_videos.RecommendedVideoListActivity;
import com.dormerio.sfdetectives.views.fragments.ad_apps_list.AdAppsListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlay menu with four entries. Choosing an entry or tapping the background hides it.
 */
public class AdditionalMenuFragment extends Fragment {
    private FragmentsController fragmentController;
    private ActivitiesController activityController;
    private ConstraintLayout constraintLayout;
    private AdditionalMenuListAdapter additionalMenuListAdapter;
    private SharedPrefManager sharedPrefManager;
    /**
     * The adapter reads this same list object, so whatever it holds when the ListView draws
     * decides the rows.
     */
    private List<ItemMenuObject> itemMenuObjects = new ArrayList<>();
    private MyViewModel myViewModel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.additional_menu_fragment, container, false);
        constraintLayout = view.findViewById(R.id.additional_menu_constraint_layout);
        fragmentController = new FragmentsController(getActivity());
        activityController = new ActivitiesController();
        sharedPrefManager = new SharedPrefManager(getActivity());
        // The adapter is built before the list is filled; this works because it keeps the list
        // itself, not a copy.
        additionalMenuListAdapter = new AdditionalMenuListAdapter(getActivity(), itemMenuObjects);

        // This order must match the positions in the click switch: 0 app list, 1 rate, 2 about,
        // 3 settings.
        itemMenuObjects.add(new ItemMenuObject(R.drawable.ic_ad_apps_list_black_24dp, getString(R.string.ad_app_list_title)));
        itemMenuObjects.add(new ItemMenuObject(R.drawable.ic_thumb_up_24dp, getString(R.string.rate_app)));
        itemMenuObjects.add(new ItemMenuObject(R.drawable.ic_info_outline_24dp, getString(R.string.about_app)));
        itemMenuObjects.add(new ItemMenuObject(R.drawable.ic_settings_24dp, getString(R.string.settings)));

        // Scoped to the activity, so this fragment gets the same view model instance that other
        // code in that activity gets.
        myViewModel = ViewModelProviders.of(getActivity()).get(MyViewModel.class);

        final ListView listView = view.findViewById(R.id.additional_menu_list_view);
        listView.setAdapter(additionalMenuListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch(position) {
                    case 0:
                        openActivityFromAdditionalMenu(ViewTypes.AD_APP_LIST_ACTIVITY);
                        break;
                    case 1:
                        fragmentController.showFragment(ViewTypes.RATE_FRAGMENT);
                        break;
                    case 2:
                        fragmentController.showFragment(ViewTypes.ABOUT_APP_FRAGMENT);
                        break;
                    case 3:
                        fragmentController.showFragment(ViewTypes.SETTING_FRAGMENT);
                        break;
                }
                // Hides the menu after any item tap, including positions outside 0 to 3.
                fragmentController.hideAdditionalMenuFragment();
            }
        });

        // A tap on the root layout, outside the list rows, closes the menu without opening
        // anything.
        constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentController.hideAdditionalMenuFragment();
            }
        });

        return view;
    }

    /**
     * Copies the home playlists and the full video list from the view model, picks the activity
     * class for viewType, and opens that activity with the copies. The one-element arrays let the
     * anonymous observers replace the lists, because locals captured by an inner class must be
     * effectively final.
     */
    public void openActivityFromAdditionalMenu(ViewTypes viewType) {
        final List<Video>[]  allVideoList = new List[]{new ArrayList<Video>()};
        final List<VideoList>[]  homePlaylistList = new List[]{new ArrayList<VideoList>()};
        Class activityClass = null;

        // Each observer removes itself after its first delivery, so one call copies each list at
        // most once and leaves no observer registered.
        myViewModel.getItemsInHomeMutableLD().observe(getActivity(), new Observer<List<VideoList>>() {
            @Override
            public void onChanged(List<VideoList> playlists) {
                homePlaylistList[0] = new ArrayList<>(playlists);
                myViewModel.getItemsInHomeMutableLD().removeObserver(this);
            }
        });

        myViewModel.getAllCartoons().observe(getActivity(), new Observer<List<Video>>() {
            @Override
            public void onChanged(List<Video> cartoons) {
                allVideoList[0] = new ArrayList<>(cartoons);
                myViewModel.getAllCartoons().removeObserver(this);
            }
        });

        switch (viewType) {
            case RECOMMENDED_VIDEOS_ACTIVITY:
                activityClass = RecommendedVideoListActivity.class;
                break;
            case AD_APP_LIST_ACTIVITY:
                activityClass = AdAppsListActivity.class;
        }

        // openActivity receives whatever the arrays hold at this point; if an observer has not
        // fired yet, the empty lists created at the start are passed. For a viewType not named in
        // the switch, activityClass is still null here.
        ActivitiesController.openActivity(getActivity(), activityClass, allVideoList[0], homePlaylistList[0]);
    }
}

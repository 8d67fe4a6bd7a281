/*
 * Shows a two-row action menu for the video held in the activity's shared view model: row 0 shares
 * a link to the video and row 1 adds it to or removes it from favorites. onCreateView builds the
 * item list and subscribes to the view model's cartoon-for-menu value. That value sets thisCartoon
 * and rewrites the second row's text and icon to match its favorite state. It then wires the list
 * clicks and background clicks. Each action, and a tap on the background, ends by hiding the menu
 * through the fragments controller, and the click handling reads thisCartoon as set by that
 * observer.
 */
package com.dormerio.sfdetectives.views.fragments.menu_of_actions_to_video;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dormerio.sfdetectives.MyViewModel;
import com.dormerio.sfdetectives.R;
import com.dormerio.sfdetectives.constants.ViewTypes;
import com.dormerio.sfdetectives.controllers_and_managers.FragmentsController;
import com.dormerio.sfdetectives.objects.ItemMenuObject;
import com.dormerio.sfdetectives.objects.Video;
import com.dormerio.sfdetectives.views.fragments.additional_menu.AdditionalMenuListAdapter;

import java.util.ArrayList;
import java.util.List;

public class menuOfActionsToVideoFragment extends Fragment {

    private ConstraintLayout mainLayout;
    private ItemMenuObject itemMenuObjectFirst;
    private ItemMenuObject itemMenuObjectSecond;
    private AdditionalMenuListAdapter additionalMenuListAdapter;
    private MyViewModel myViewModel;
    private Video thisCartoon;
    private FragmentsController fragmentController;

    private List<ItemMenuObject> itemMenuObjects = new ArrayList<>();

    /**
     * Builds a plain-text message and opens a system chooser titled from resources, so the user
     * picks which app receives it.
     */
    private void shareIt() {
        //sharing implementation
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The message is the video name, " - ", the YouTube URL prefix plus the video id, a blank
        // line, then a label and the store URL prefix plus this app's package name; for a video
        // named "A" with id "x1", the first line is "A - " + prefix + "x1".
        String shareBody = thisCartoon.getVideo_name()+" - "+getResources().getString(R.string.youtube_video_url_without_video_id)+thisCartoon.getVideo_id()+"\n\n"+
                getResources().getString(R.string.title_of_other_films_in_shared_message)+" "+
                getResources().getString(R.string.google_play_url_without_app_id)+getContext().getPackageName();
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.title_of_share_dialog)));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_of_actions_to_video_fragment, container, false);

        mainLayout = view.findViewById(R.id.mainConstraintLayout);

        fragmentController = new FragmentsController(getActivity());

        final ListView listView = view.findViewById(R.id.menu_list_view);

        // The adapter wraps the same list object that is filled just below, so the added items and
        // later in-place edits to them are what it displays.
        additionalMenuListAdapter = new AdditionalMenuListAdapter(getActivity(),itemMenuObjects);

        // The order of the adds fixes the positions used by the click switch: index 0 is share and
        // index 1 is favorite.
        itemMenuObjectFirst = new ItemMenuObject(R.drawable.ic_share_black_24dp,
                getString(R.string.text_share_in_menu_fragment));
        itemMenuObjects.add(itemMenuObjectFirst);

        // Starts in the "add" state; the observer replaces the text and icon as soon as a video
        // arrives.
        itemMenuObjectSecond = new ItemMenuObject(R.drawable.ic_star_24dp, getString(R.string.text_add_to_favorite_in_menu_fragment));
        itemMenuObjects.add(itemMenuObjectSecond);

        // Scoping to the activity returns the instance that other fragments of the same activity
        // receive when they ask the same way, which is how the chosen video reaches this menu.
        myViewModel = ViewModelProviders.of(getActivity()).get(MyViewModel.class);
        // The fragment's view is the owner here, so updates arrive while the view lives. The items
        // are changed in place, so the adapter only needs a notify, not a new list.
        myViewModel.getCartoonToMenu().observe(getViewLifecycleOwner(), new Observer<Video>() {
            @Override
            public void onChanged(Video video) {
                thisCartoon = video;
                // An existing favorite gets a delete label with the border star; any other video
                // gets the add label with the filled star.
                if(thisCartoon.isAddedToFavorite()) {
                    itemMenuObjectSecond.setText(getString(R.string.text_delete_to_favorite_in_menu_fragment));
                    itemMenuObjectSecond.setIconId(R.drawable.ic_star_border_black_24dp);
                }
                else {
                    itemMenuObjectSecond.setText(getString(R.string.text_add_to_favorite_in_menu_fragment));
                    itemMenuObjectSecond.setIconId(R.drawable.ic_star_24dp);
                }
                additionalMenuListAdapter.notifyDataSetChanged();
            }
        });

        listView.setAdapter(additionalMenuListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position equals the index in itemMenuObjects; any other position does
                // nothing.
                switch (position) {
                    case 0: shareIt();
                        fragmentController.hideFragment(ViewTypes.MENU_FRAGMENT);
                        break;
                    case 1:
                        // The database call goes first, then the local flag is flipped, so the
                        // next share or favorite toggle on this same object sees the new state.
                        if (thisCartoon.isAddedToFavorite()) {
                            myViewModel.deleteCartoonsInDB(thisCartoon);
                            thisCartoon.setAddedToFavorite(false);
                            fragmentController.hideFragment(ViewTypes.MENU_FRAGMENT);
                        } else {
                            myViewModel.insertCartoonsToDB(thisCartoon);
                            thisCartoon.setAddedToFavorite(true);
                            fragmentController.hideFragment(ViewTypes.MENU_FRAGMENT);
                        }
                        break;
                }
            }
        });

        // A tap on the root layout rather than on a row closes the menu without running any
        // action.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentController.hideFragment(ViewTypes.MENU_FRAGMENT);
            }
        });
        return view;
    }



}

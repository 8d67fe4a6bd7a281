/*
 * Shows a star rating prompt with three buttons, and each button closes the prompt through
 * FragmentsController. The positive button passes a rating of four or more to the activity-scoped
 * MyViewModel and opens the store-rating fragment, then switches the prompt off in
 * SharedPrefManager. The negative button only switches it off. The neutral button keeps it on but
 * adds a fixed number of extra video views before it may appear again.
 */
package com.dormerio.sfdetectives.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.dormerio.sfdetectives.MyViewModel;
import com.dormerio.sfdetectives.R;
import com.dormerio.sfdetectives.constants.ConstantsForActionsWithVideoViewsNumber;
import com.dormerio.sfdetectives.constants.ViewTypes;
import com.dormerio.sfdetectives.controllers_and_managers.FragmentsController;
import com.dormerio.sfdetectives.controllers_and_managers.SharedPrefManager;

public class RateFragment extends Fragment {
    private RatingBar ratingBar;
    private FragmentsController fragmentController;
    private Button negative_btn;
    private Button neitral_btn;
    private Button positive_btn;
    private TextView text_tv;
    private MyViewModel myViewModel;
    private SharedPrefManager sharedPrefManager;



    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view =  inflater.inflate(R.layout.rate_fragment, container, false);

        sharedPrefManager = new SharedPrefManager(getActivity());

        fragmentController = new FragmentsController(getActivity());
        // The ViewModel is scoped to the activity, not the fragment, so a rating set here reaches
        // anything else in the activity that reads getReceivedRatingMD().
        myViewModel = ViewModelProviders.of(getActivity()).get(MyViewModel.class);


        text_tv = view.findViewById(R.id.rate_text_tv);
        positive_btn = view.findViewById(R.id.positive_btn);
        neitral_btn = view.findViewById(R.id.neitral_btn);
        negative_btn= view.findViewById(R.id.negative_btn);

        ratingBar = view.findViewById(R.id.rate_r_bar);
        // Whole-star steps keep the rating an integer, so the int cast below loses nothing.
        // Starting at 0 means a positive click without touching the stars forwards nothing.
        ratingBar.setStepSize(1);
        ratingBar.setRating(0);


        positive_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only 4 or 5 stars lead on to the store fragment. With 3 stars the prompt just
                // closes, and it is still switched off below.
                if(ratingBar.getRating() >= 4) {
                    Integer val = (int) ratingBar.getRating();
                    myViewModel.getReceivedRatingMD().setValue(val);
                    fragmentController.showFragment(ViewTypes.RATE_TO_PLAY_MARKET_FRAGMENT);
                }
                sharedPrefManager.setIsShowRateFragmentToFalse();
                fragmentController.hideFragment(ViewTypes.RATE_FRAGMENT);
            }
        });

        neitral_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This postpones the prompt instead of disabling it. For example, if the stored
                // count is 5 and the constant yields 10, then 15 is saved.
                int now = sharedPrefManager.getAdditionalNumberOfVideoViewsToShowRateFragment();
                int res = now +  ConstantsForActionsWithVideoViewsNumber.ADDITIONAL_NUMBER_OF_VIDEO_VIEWS_TO_SHOW_RATE_FRAGMENT.getValue();
                sharedPrefManager.setAdditionalNumberOfVideoViewsToShowRateFragment(res);
                fragmentController.hideFragment(ViewTypes.RATE_FRAGMENT);
            }
        });

        negative_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPrefManager.setIsShowRateFragmentToFalse();
                fragmentController.hideFragment(ViewTypes.RATE_FRAGMENT);
            }
        });


        return view;
    }
}

/*
 * Shows a read-only star rating taken from the activity-wide view model and offers to open this
 * app's store listing. onCreateView inflates the layout, creates the helpers, looks up the views
 * and then calls showReceivedRating, which needs ratingBar and myViewModel to be set already. The
 * positive button tries a market: link first and falls back to the web listing; both buttons then
 * hide this fragment through the controller.
 */
package com.dormerio.sfdetectives.views.fragments.rate_in_play_market;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dormerio.sfdetectives.MyViewModel;
import com.dormerio.sfdetectives.R;
import com.dormerio.sfdetectives.constants.ViewTypes;
import com.dormerio.sfdetectives.controllers_and_managers.FragmentsController;
import com.dormerio.sfdetectives.controllers_and_managers.SharedPrefManager;

public class RateInPlayMarketFragment extends Fragment {
    private Button positive_btn, negative_btn;

    private RatingBar ratingBar;

    private SharedPrefManager sharedPrefManager;

    private FragmentsController fragmentController;

    private MyViewModel myViewModel;


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.rate_to_playmarket_fragment, container, false);

        sharedPrefManager = new SharedPrefManager(getActivity());

        fragmentController = new FragmentsController(getActivity());

        // Scoped to the activity, so the rating observed below comes from the same view model
        // instance that the activity's other fragments get.
        myViewModel = ViewModelProviders.of(getActivity()).get(MyViewModel.class);

        positive_btn = view.findViewById(R.id.positive_btn);
        negative_btn = view.findViewById(R.id.negative_btn);

        ratingBar = view.findViewById(R.id.ratingBar_in_rate_to_playmarket);

        // Must come after the lookups above, since showReceivedRating uses ratingBar and
        // myViewModel.
        showReceivedRating();

        positive_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);

                // NO_HISTORY keeps the store screen off the history stack once the user leaves it,
                // and MULTIPLE_TASK with NEW_DOCUMENT opens it as a separate document task.
                myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
                }

                // Runs after either branch, so the prompt is hidden whichever link was opened.
                fragmentController.hideFragment(ViewTypes.RATE_TO_PLAY_MARKET_FRAGMENT);

            }
        });

        negative_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               fragmentController.hideFragment(ViewTypes.RATE_TO_PLAY_MARKET_FRAGMENT);
            }
        });

        return view;
    }

    /**
     * Sets the bar up as a display-only scale of five and then follows the view model's rating for
     * as long as this fragment's view lives.
     */
    public void showReceivedRating(){
        ratingBar.setMax(5);
        ratingBar.setFocusable(false);
        ratingBar.setClickable(false);

        // The view's lifecycle owner removes this observer when the view is destroyed, so a
        // recreated view does not stack observers.
        myViewModel.getReceivedRatingMD().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // A null value shows full stars: null gives 5, while a posted 3 gives 3 stars.
                if(integer!=null){
                    ratingBar.setRating(integer);
                }else{
                    ratingBar.setRating(5);
                }

                // Reapplied on every update so the user can never change the shown rating.
                ratingBar.setIsIndicator(true);
            }
        });
    }
}

package com.dormerio.sfdetectives.views.fragments.my_ad;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.dormerio.sfdetectives.objects.AdFragmentData;
import com.squareup.picasso.Picasso;

/**
 * This fragment is used for own advertising
 * */
public class MyAdvertisingFragment extends Fragment {

    private Button btn_negative;
    private Button btn_positive;
    private ImageView iv_ad_picture;
    private TextView title_tv;
    private TextView description_tv;
    private ConstraintLayout constraintLayout;
    private MyViewModel myViewModel;
    private FragmentsController fragmentController;
    private SharedPrefManager sharedPrefManager;



    /**
     * Sending to SharedPref info about showed ad
     * */
    public void addShowedAdToSharedPref(){
        if(getActivity()!=null) {
            // LiveData hands a new observer its current value, so the ad now shown is recorded at
            // once, and the observer then removes itself so no later ad name is recorded by it.
            // Nothing is recorded when the fragment has no activity.
            myViewModel.getMyAdNameMD().observe(getActivity(), new Observer<String>() {
                @Override
                public void onChanged(String ad_name) {
                    sharedPrefManager.setShowedAdsInAdFragment(ad_name);
                    myViewModel.getMyAdNameMD().removeObserver(this);
                }
            });
        }
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.advertising_fragment, container, false);


        myViewModel = ViewModelProviders.of(getActivity()).get(MyViewModel.class);
        fragmentController = new FragmentsController(getActivity());
        sharedPrefManager = new SharedPrefManager(getActivity());


        constraintLayout = view.findViewById(R.id.about_app_main_constraint_layout);
        title_tv = view.findViewById(R.id.advertising_fragment_title_tv);
        description_tv = view.findViewById(R.id.advertising_fragment_description_tv);
        btn_positive = view.findViewById(R.id.advertising_fragment_positive_ad_btn);
        btn_negative = view.findViewById(R.id.advertising_fragment_negative_ad_btn);
        iv_ad_picture = view.findViewById(R.id.advertising_fragment_ad_picture_iv);

        // The listeners are set again on each emission so the buttons always act on the latest ad
        // data.
        myViewModel.getAdFragmentDataMD().observe(getViewLifecycleOwner(), new Observer<AdFragmentData>() {
            @Override
            public void onChanged(final AdFragmentData adFragmentData) {
                title_tv.setText(adFragmentData.getTitle());
                description_tv.setText(adFragmentData.getDescription());
                btn_positive.setText(adFragmentData.getPositive_btn_text());
                btn_negative.setText(adFragmentData.getNegative_btn_text());
                Picasso.get().load(adFragmentData.getAd_picture_url()).into(iv_ad_picture);

                btn_positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String adUrl = adFragmentData.getAd_url();
                        openAdUrl(adUrl);
                        // Both buttons hide the fragment and then record the ad as shown; only the
                        // positive button opens the link first.
                        fragmentController.hideFragment(ViewTypes.ADVERTISING_FRAGMENT);
                        addShowedAdToSharedPref();
                    }
                });

                btn_negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragmentController.hideFragment(ViewTypes.ADVERTISING_FRAGMENT);
                        addShowedAdToSharedPref();
                    }
                });
            }
        });

        return view;
    }


    /**
     * Open url of the ad like app in the google play or other url in browser
     * */
    public void openAdUrl(String adUrl){
        // Any URL containing "play.google.com" anywhere is sent to the store app by its package
        // name. Every other URL opens in the browser.
        if(adUrl.contains("play.google.com")){
            // This takes everything after the first "id=" up to the end. For example,
            // ".../details?id=com.example.app" gives "com.example.app", and trailing parameters
            // such as "&hl=en" stay attached. If "id=" is absent, indexOf returns -1 and the
            // substring starts at index 2.
            String appPackageName = adUrl.substring(adUrl.indexOf("id=")+3);
            Uri uri = Uri.parse("market://details?id=" + appPackageName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // To count with Play market backstack, After pressing back button,
            // to taken back to our application, we need to add following flags to intent.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            // If no store app handles the market URI, the app's store page opens in the browser.
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }else {
            ActivitiesController.openBrowser(getActivity(),adUrl);
        }
    }





}

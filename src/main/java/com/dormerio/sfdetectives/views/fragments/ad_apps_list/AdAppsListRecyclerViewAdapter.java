/*
 * Shows a list of advertised apps in a RecyclerView and adds one banner ad row at position 1000
 * once the list holds more than 1000 entries. getItemCount, getItemViewType and getRealPosition
 * work together to map adapter positions to list indexes around that ad row. onCreateViewHolder
 * inflates either a banner layout, which starts loading its ad right away, or a content row.
 * onBindViewHolder fills content rows from the adapter's own copy of the list and sends a tap to
 * openAdUrl. openAdUrl opens Play Store links in the store app and other links in a browser.
 */
package com.dormerio.sfdetectives.views.fragments.ad_apps_list;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.dormerio.sfdetectives.MyViewModel;
import com.dormerio.sfdetectives.R;
import com.dormerio.sfdetectives.controllers_and_managers.ActivitiesController;
import com.dormerio.sfdetectives.controllers_and_managers.FragmentsController;
import com.dormerio.sfdetectives.objects.AdObjInListAppAdFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AdAppsListRecyclerViewAdapter extends RecyclerView.Adapter<AdAppsListRecyclerViewAdapter.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and handed back to onCreateViewHolder to choose
     * which layout to inflate.
     */
    private final static int CONTENT_TYPE = 0;
    private final static int AD_TYPE = 1;

    /**
     * Holds a copy of the caller's list, so changes the caller makes to its own list after
     * construction are not seen here.
     */
    List<AdObjInListAppAdFragment> adObjInListAppAdFragments;
    private FragmentsController fragmentController;
    private LayoutInflater layoutInflater;
    private MyViewModel myViewModel;
    private Activity activity;


    /**
     * The activity must be a FragmentActivity because it is cast to one to get the activity-scoped
     * view model; any other Activity throws ClassCastException here. The Mobile Ads SDK is
     * initialized with the app id from resources before any banner row can request an ad.
     */
    public AdAppsListRecyclerViewAdapter(List<AdObjInListAppAdFragment> adObjInListAppAdFragments, Activity mainActivity) {
        this.adObjInListAppAdFragments = new ArrayList<>();
        this.adObjInListAppAdFragments.addAll(adObjInListAppAdFragments);
        this.activity = mainActivity;
        this.myViewModel = ViewModelProviders.of((FragmentActivity) mainActivity).get(MyViewModel.class);
        fragmentController = new FragmentsController(mainActivity);
        MobileAds.initialize(activity, activity.getResources().getString(R.string.ad_app_id));
    }

    @Override
    public int getItemCount() {
        // Past 1000 entries one more row holds the ad slot, so the last entry is still shown.
        return adObjInListAppAdFragments.size() > 1000 ? adObjInListAppAdFragments.size() + 1 : adObjInListAppAdFragments.size();
    }

    /**
     * Only position 1000 is the ad row. It is reached only when the list has more than 1000
     * entries; otherwise getItemCount equals the size and the last position is at most 999.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 1000) {
            return AD_TYPE;
        } else {
            return CONTENT_TYPE;
        }
    }

    /**
     * Turns an adapter position into a list index by skipping the ad row. Example with 1002
     * entries: the count is 1003, position 999 gives index 999, position 1000 is the ad, and
     * position 1002 gives index 1001, the last entry. Position 1000 would give 999, but it never
     * gets here because ad rows are filtered out first.
     */
    public int getRealPosition(int position) {
        if (position < 1000) {
            return position;
        } else {
            return position - 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Ad rows need no binding because their banner was requested when the holder was created.
        if(getItemViewType(position) != AD_TYPE) {
            // A null entry binds nothing, so the row's views keep whatever they already show.
            if(adObjInListAppAdFragments.get(getRealPosition(position)) != null) {
                final AdObjInListAppAdFragment adObjInListAppAdFragment = adObjInListAppAdFragments.get(getRealPosition(position));
                holder.adAppTitleTv.setText(adObjInListAppAdFragment.getTitle());
                holder.adAppDescriptionTv.setText(adObjInListAppAdFragment.getDescription());

                // The listener captures the entry bound here, so a recycled holder's tap opens the
                // link of the entry it was bound to most recently.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAdUrl(adObjInListAppAdFragment.getAd_url());
                    }
                });

                // Picasso loads the picture asynchronously into the row's image view.
                Picasso.get().load(adObjInListAppAdFragment.getAd_picture_url()).into(holder.adAppImageIv);
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A banner row requests its ad once, when the holder is created, and not again on each
        // bind.
        if(viewType == AD_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_in_full_length, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            showBannerAd(viewHolder);
            return viewHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_apps_recycler_item, parent, false);
            return new AdAppsListRecyclerViewAdapter.ViewHolder(view);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView adAppTitleTv;
        TextView adAppDescriptionTv;
        ImageView adAppImageIv;
        AdView adView;

        /**
         * Both layouts use this holder. Ids that are missing from the inflated layout leave their
         * fields null, so content rows use only the text and image views and the ad row uses only
         * adView.
         */
        ViewHolder(View view) {
            super(view);

            adAppTitleTv = view.findViewById(R.id.ad_app_title_tv);
            adAppDescriptionTv = view.findViewById(R.id.ad_app_description_tv);
            adAppImageIv = view.findViewById(R.id.ad_app_image_iv);
            adView = view.findViewById(R.id.adView);
        }
    }

    public void openAdUrl(String adUrl) {
        if (adUrl.contains("play.google.com")) {
            int idPosition = adUrl.indexOf("id=");
            String packageName = adUrl.substring(idPosition + 3);
            Uri appStoreLink = Uri.parse("market://details?id=" + packageName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, appStoreLink);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                activity.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                // Without a store app, the app's store page opens in the browser.
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        } else {
            // Every other link goes to the browser helper unchanged.
            ActivitiesController.openBrowser(activity, adUrl);
        }
    }

    /**
     * Builds a default request with no targeting and loads it into the holder's AdView. The
     * listener only logs each ad callback under one tag and changes no state.
     */
    public void showBannerAd(AdAppsListRecyclerViewAdapter.ViewHolder viewHolder) {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        viewHolder.adView.loadAd(adRequest);
        viewHolder.adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Log.d("My_tag", "onAdClosed()");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.d("My_tag", "onAdFailedToLoad(" + i + ")");
            }

            @Override
            public void onAdLeftApplication() {
                Log.d("My_tag", "onAdLeftApplication()");
            }

            @Override
            public void onAdLoaded() {
                Log.d("My_tag", "onAdLoaded()");
            }

            @Override
            public void onAdOpened() {
                Log.d("My_tag", "onAdOpened()");
            }
        });
    }
}

/*
 * Turns a list of videos into RecyclerView rows, with one banner ad row inserted at a fixed
 * position. The constructor copies the list and may pad it with a null so that the item count
 * covers the extra ad row. getItemViewType marks the ad slot, and getRealPosition shifts later
 * positions back by one into the copy. Content rows are bound with the video name, a thumbnail and
 * two click handlers, while the ad row is filled once, when its holder is created.
 */
package com.dormerio.sfdetectives.views.fragments.full_length;

import android.app.Activity;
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
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.dormerio.sfdetectives.MyViewModel;
import com.dormerio.sfdetectives.R;
import com.dormerio.sfdetectives.constants.ConstantsForActionsWithVideoViewsNumber;
import com.dormerio.sfdetectives.constants.ViewTypes;
import com.dormerio.sfdetectives.controllers_and_managers.ActivitiesController;
import com.dormerio.sfdetectives.controllers_and_managers.FragmentsController;
import com.dormerio.sfdetectives.objects.Video;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FulllengthRecyclerViewAdapter extends RecyclerView.Adapter<FulllengthRecyclerViewAdapter.ViewHolder>{
    List<Video> fullLengthCartoonList;
    private LayoutInflater layoutInflater;
    private Activity activity;
    private MyViewModel myViewModel;
    private FragmentsController fragmentController;
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private final static int CONTENT_TYPE = 0;
    private final static int AD_TYPE = 1;

    public FulllengthRecyclerViewAdapter(List<Video> fullLengthCartoonList, Activity activity) {
        this.fullLengthCartoonList = new ArrayList<>();
        this.fullLengthCartoonList.addAll(fullLengthCartoonList);
        // Right after addAll the copy is exactly as long as the input, so the first test always
        // holds and the null is added only when the list is longer than the ad position. Example
        // with an ad position of 2 and 5 videos: the copy grows to 6, row 2 is the ad and rows 3
        // to 5 show videos 2 to 4. With 2 videos nothing is added, and no row reaches position 2.
        if (this.fullLengthCartoonList.size() < fullLengthCartoonList.size() + 1
                && this.fullLengthCartoonList.size() > ConstantsForActionsWithVideoViewsNumber.POSITION_FOR_SHOW_AD_IN_FULL_LENGTH_FRAGMENT.getValue()){
            this.fullLengthCartoonList.add(null);
        }
        this.activity = activity;
        this.myViewModel = ViewModelProviders.of((FragmentActivity) activity).get(MyViewModel.class);
        this.fragmentController = new FragmentsController(activity);
        // Runs on every adapter construction, which the fragment triggers once per emitted list.
        MobileAds.initialize(activity, activity.getResources().getString(R.string.ad_app_id));
    }

    @Override
    public int getItemCount() {
        return fullLengthCartoonList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if(position == ConstantsForActionsWithVideoViewsNumber.POSITION_FOR_SHOW_AD_IN_FULL_LENGTH_FRAGMENT.getValue()){
            return AD_TYPE;
        }else {
            return CONTENT_TYPE;
        }
    }
    /**
     * Maps an adapter position to an index in the copy by skipping the ad slot: positions before
     * it stay unchanged, and the ad position and later ones drop by one.
     */
    public int getRealPosition(int position){
        int realPosition;
        if(position < ConstantsForActionsWithVideoViewsNumber.POSITION_FOR_SHOW_AD_IN_FULL_LENGTH_FRAGMENT.getValue()){
            realPosition = position;
        }else {
            realPosition = position - 1;
        }
        return realPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The ad test comes first, so getRealPosition is never called for the ad slot here. Ad
        // rows already had their banner requested in onCreateViewHolder, and null entries are
        // skipped so the padding is never dereferenced.
        if(getItemViewType(position) != AD_TYPE && this.fullLengthCartoonList.get(getRealPosition(position)) != null) {
            Video fullLengthCartoon = this.fullLengthCartoonList.get(getRealPosition(position));
            holder.videoName.setText(fullLengthCartoon.getVideo_name());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each bind installs new listeners that capture this row's video, so a
                    // recycled holder never opens the previous one.
                    ActivitiesController.openYoutubePlayerActivity(activity, fullLengthCartoon.getVideo_id());
                }
            });
            holder.menu_function.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Publishes the tapped video through the activity-scoped view model before the
                    // controller shows the menu fragment.
                    myViewModel.getCartoonToMenu().setValue(fullLengthCartoon);
                    fragmentController.showFragment(ViewTypes.MENU_FRAGMENT);
                }
            });
            // The thumbnail address is built from the video id, and the same placeholder is shown
            // both while loading and on failure.
            Picasso.get().load("https://img.youtube.com/vi/" + fullLengthCartoon.getVideo_id() + "/mqdefault.jpg")
                    .placeholder(R.drawable.picasso_placeholder)
                    .error(R.drawable.picasso_placeholder)
                    .into(holder.youTubeThumbnailView);
        }
    }

    @NonNull
    @Override
    public FulllengthRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == AD_TYPE){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.banner_in_full_length, parent, false);
            FulllengthRecyclerViewAdapter.ViewHolder holder = new FulllengthRecyclerViewAdapter.ViewHolder(view);
            // The ad is requested once per created ad holder, not on each bind.
            showBannerAd(holder);
            return holder;
        }else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_video_list_card_item, parent, false);
            return new FulllengthRecyclerViewAdapter.ViewHolder(view);
        }

    }

    /**
     * Builds a default ad request, starts loading it into the holder's AdView and attaches a
     * listener that only logs events under one debug tag.
     */
    public void showBannerAd(FulllengthRecyclerViewAdapter.ViewHolder holder){
        AdRequest adRequest = new AdRequest.Builder().build();
        holder.adView.loadAd(adRequest);
        holder.adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.d("My_tag", "onAdFailedToLoad(" + errorCode +")");
            }
            @Override
            public void onAdOpened() {
                Log.d("My_tag", "onAdOpened()");
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }
            @Override
            public void onAdLeftApplication() {
                Log.d("My_tag", "onAdLeftApplication()");
                // Code to be executed when the user has left the app.
            }
            @Override
            public void onAdClosed() {
                Log.d("My_tag", "onAdClosed()");
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
            }
        });
    }

    /**
     * One holder class serves both row kinds. findViewById returns null for ids missing from the
     * inflated layout, so each row type uses only the fields its own layout provides.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView videoName;
        YouTubeThumbnailView youTubeThumbnailView;
        ImageView menu_function;
        AdView adView;

        ViewHolder(View itemView) {
            super(itemView);
            this.videoName = itemView.findViewById(R.id.video_name);
            // Получаем ссылку на YouTubeThumbnailView
            this.youTubeThumbnailView = itemView.findViewById(R.id.yt_thumbnail_view);
            this.menu_function = itemView.findViewById(R.id.menu_function_iv);
            this.adView = itemView.findViewById(R.id.adView);
        }

    }
}

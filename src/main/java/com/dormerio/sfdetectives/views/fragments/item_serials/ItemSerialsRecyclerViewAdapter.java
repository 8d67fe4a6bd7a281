/*
 * Turns a list of serials into card rows, with one banner ad row at a fixed position. The
 * constructor copies the list and always appends a null so the count has room for the ad row.
 * getItemViewType marks the ad slot, and getRealPosition shifts later positions back by one.
 * Tapping a card starts the home activity with the serial's getSerialList() value and its name as
 * extras, and the ad row is filled once, when its holder is created.
 */
package com.dormerio.sfdetectives.views.fragments.item_serials;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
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
import com.dormerio.sfdetectives.controllers_and_managers.FragmentsController;
import com.dormerio.sfdetectives.objects.VideoList;
import com.dormerio.sfdetectives.views.activities.home.HomeActivity;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemSerialsRecyclerViewAdapter extends RecyclerView.Adapter<ItemSerialsRecyclerViewAdapter.ViewHolder>{
    private List<VideoList> itemListSerials = new ArrayList<>();
    private MyViewModel myViewModel;
    private FragmentsController fragmentController;
    private LayoutInflater layoutInflater;
    private Activity activity;
    private final static int CONTENT_TYPE = 0;
    private final static int AD_TYPE = 1;

    public ItemSerialsRecyclerViewAdapter(List<VideoList> itemListSerials, Activity activity) {
        this.itemListSerials.addAll(itemListSerials);
        // The copy starts empty and receives every input item, so its size equals the input size
        // and this test always passes. One null is therefore appended unconditionally, unlike in
        // the full-length adapter, which also checks the ad position. Example: 4 serials give a
        // count of 5.
        if (this.itemListSerials.size() < itemListSerials.size() + 1){
            this.itemListSerials.add(null);
        }
        this.activity = activity;
        this.fragmentController = new FragmentsController(activity);
        this.myViewModel = ViewModelProviders.of((FragmentActivity)activity).get(MyViewModel.class);
        // Runs on every construction, so once per list the fragment receives.
        MobileAds.initialize(activity, activity.getResources().getString(R.string.ad_app_id));
    }

    // total number of cards
    @Override
    public int getItemCount() {
        return itemListSerials.size();
    }

    @Override
    public int getItemViewType(int position) {
        if(position == ConstantsForActionsWithVideoViewsNumber.POSITION_FOR_SHOW_AD_IN_ITEM_SERIALS_FRAGMENT.getValue()){
            return AD_TYPE;
        }else {
            return CONTENT_TYPE;
        }
    }
    /**
     * Example with an ad position of 2 and 4 serials: rows 0 and 1 map to indices 0 and 1, row 2
     * is the ad, and rows 3 and 4 map to indices 2 and 3.
     */
    public int getRealPosition(int position){
        int realPosition;
        if(position < ConstantsForActionsWithVideoViewsNumber.POSITION_FOR_SHOW_AD_IN_ITEM_SERIALS_FRAGMENT.getValue()){
            realPosition = position;
        }else {
            realPosition = position - 1;
        }
        return realPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // The ad test runs first, so getRealPosition is never asked for the ad slot here, and the
        // null test keeps the padding entry from being dereferenced.
        if(getItemViewType(position) != AD_TYPE && this.itemListSerials.get(getRealPosition(position)) != null) {
            final VideoList videoList = this.itemListSerials.get(getRealPosition(position));

            holder.videoName.setText(videoList.getCartoons_name());
            // Only the card view takes the click, and the listener captures this row's serial, so
            // a recycled holder is rebound with the right one.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSerialCartoons(ViewTypes.VIDEO_LIST_FRAGMENT, videoList);
                }
            });
            // The cover comes from a thumbnail address built from the serial's picture video id,
            // with the same placeholder shown while loading and on error.
            Picasso.get().load("https://img.youtube.com/vi/" + videoList.getVideo_id_for_picture() + "/mqdefault.jpg")
                    .placeholder(R.drawable.picasso_placeholder)
                    .error(R.drawable.picasso_placeholder)
                    .into(holder.youTubeThumbnailView);
        }
    }

    // create new views
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == AD_TYPE){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.banner_in_item_serials, parent, false);
            ViewHolder holder = new ViewHolder(view);
            // The ad is requested once, when the ad holder is created, so rebinding the row does
            // not reload it.
            showBannerAd(holder);
            return holder;
        }else {
            // infalte the item layout
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_video_playlist_card_item, parent, false);
            // create the view holder and return it
            return new ViewHolder(view);
        }

    }
    /**
     * Starts loading a default ad request into the holder's AdView, then attaches a listener that
     * logs each ad event under one debug tag.
     */
    public void showBannerAd(ViewHolder holder) {
        AdRequest adRequest = new AdRequest.Builder().build();
        holder.adView.loadAd(adRequest);
        holder.adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("My_tag", "onAdLoaded()");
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
     * Opens a new home activity instead of switching fragments. The cast to Serializable requires
     * the list's runtime class to implement it, and any reader of these extras must use the same
     * key strings.
     */
    public void showSerialCartoons(ViewTypes playlist_fragment_type, VideoList videoList){
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra("cartoons list", (Serializable) videoList.getSerialList());
        intent.putExtra("app bar title", videoList.getCartoons_name());
        activity.startActivity(intent);
    }
    /**
     * Shared by card and ad rows. Ids absent from the inflated layout leave the matching field
     * null, so each path touches only the fields its own layout provides.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView videoName;
        YouTubeThumbnailView youTubeThumbnailView;
        CardView cardView;
        AdView adView;

        ViewHolder(View itemView) {
            super(itemView);
            this.videoName = itemView.findViewById(R.id.serial_name);
            // Получаем ссылку на YouTubeThumbnailView
            this.youTubeThumbnailView = itemView.findViewById(
                                        R.id.yt_thumb_view_in_list_item_serials);
            this.cardView = itemView.findViewById(R.id.cv_list_item_serials);
            this.adView = itemView.findViewById(R.id.adView);
        }
    }
}

/*
 * RecyclerView adapter that lists videos with a single ad banner row at the fixed position
 * POSITION_FOR_SHOW_AD_IN_SERIALS_FRAGMENT. The constructor copies the videos and, when the list
 * is longer than that position, appends a null so the item count includes the ad row;
 * getRealPosition then maps each adapter position back to a list index. Content rows open the
 * video player on tap or pass the video to the menu fragment through the shared view model, while
 * the ad row requests a banner when its holder is created.
 */
package com.dormerio.sfdetectives.views.activities.video_list;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.dormerio.sfdetectives.constants.ViewTypes;
import com.dormerio.sfdetectives.controllers_and_managers.ActivitiesController;
import com.dormerio.sfdetectives.controllers_and_managers.FragmentsController;
import com.dormerio.sfdetectives.objects.Video;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import static com.dormerio.sfdetectives.constants.ConstantsForActionsWithVideoViewsNumber.POSITION_FOR_SHOW_AD_IN_SERIALS_FRAGMENT;

public class VideoListRecyclerViewAdapter extends RecyclerView.Adapter<VideoListRecyclerViewAdapter.ViewHolder> {

    /**
     * Own copy of the videos, plus a trailing null slot when an ad row is shown; its size is the
     * item count.
     */
    private List<Video> serialList = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Activity activity;
    private MyViewModel myViewModel;
    private FragmentsController fragmentController;
    private static final int CONTENT_TYPE = 0;
    private static final int AD_TYPE = 1;

    /**
     * Serves both row layouts: for an ad row only adView is found, for a content row adView stays
     * null and the other views are set.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView videoName;
        ImageView menu_function;
        YouTubeThumbnailView youTubeThumbnailView;
        AdView adView;

        ViewHolder(View itemView) {
            super(itemView);
            videoName = itemView.findViewById(R.id.video_name);
            youTubeThumbnailView = itemView.findViewById(R.id.yt_thumbnail_view);
            menu_function = itemView.findViewById(R.id.menu_function_iv);
            adView = itemView.findViewById(R.id.adView);
        }

        public void bind(final Video cartoon, int position) {

            // The ad row is left untouched here; its banner was requested in onCreateViewHolder.
            if (position != POSITION_FOR_SHOW_AD_IN_SERIALS_FRAGMENT.getValue()) {

                if (cartoon != null) {
                    videoName.setText(cartoon.getVideo_name());
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivitiesController
                                    .openYoutubePlayerActivity(
                                            activity,
                                            cartoon.getVideo_id()
                                    );
                        }
                    });

                    menu_function.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // The chosen video is put into the view model before MENU_FRAGMENT is
                            // shown, so the fragment can read it from there.
                            myViewModel.getCartoonToMenu().setValue(cartoon);
                            fragmentController.showFragment(ViewTypes.MENU_FRAGMENT);
                        }
                    });

                    // Loading the video thumbnail
                    Picasso.get()
                            .load("https://img.youtube.com/vi/" + cartoon.getVideo_id() + "/mqdefault.jpg")
                            .placeholder(R.drawable.picasso_placeholder)
                            .error(R.drawable.picasso_placeholder)
                            .into(youTubeThumbnailView);
                }
            }
        }
    }

    public VideoListRecyclerViewAdapter(List<Video> serialList, Activity activity) {

        this.serialList.addAll(serialList);

        // add a null object to the end of a list
        if (this.serialList.size() < serialList.size() + 1
                && this.serialList.size() > POSITION_FOR_SHOW_AD_IN_SERIALS_FRAGMENT.getValue())
            this.serialList.add(null);

        this.activity = activity;
        // The activity passed in must be a FragmentActivity, or this cast throws
        // ClassCastException.
        myViewModel = ViewModelProviders.of((FragmentActivity) activity)
                .get(MyViewModel.class);
        fragmentController = new FragmentsController(activity);

        // Mobile Ads is initialized with the app id from resources each time an adapter is
        // constructed.
        MobileAds.initialize(
                activity,
                activity.getResources().getString(R.string.ad_app_id)
        );
    }

    @Override
    public int getItemCount() {
        return serialList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == POSITION_FOR_SHOW_AD_IN_SERIALS_FRAGMENT.getValue() ? AD_TYPE : CONTENT_TYPE;
    }

    /**
     * Positions before the ad row map to themselves and later ones shift back by one; e.g. with
     * the ad at 3, position 4 reads index 3 and the last position 5 reads index 4, so the trailing
     * null is never bound.
     */
    public int getRealPosition(int viewHolderPosition) {
        return viewHolderPosition < POSITION_FOR_SHOW_AD_IN_SERIALS_FRAGMENT.getValue() ?
                viewHolderPosition :
                viewHolderPosition - 1;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // For the ad position this passes the video just before it, which bind ignores.
        holder.bind(serialList.get(getRealPosition(position)), position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // The banner is requested once, when the ad holder is created, not on each bind.
        if (viewType == AD_TYPE) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.banner_in_serials, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(v);
            showBannerAd(viewHolder);
            return viewHolder;
        } else {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.recycler_video_list_card_item, viewGroup, false);
            return new ViewHolder(v);
        }
    }

    /**
     * Sends a default ad request and attaches a listener that only logs each ad event; the
     * listener is set after loadAd has been called.
     */
    public void showBannerAd(final ViewHolder viewHolder) {

        AdRequest adRequest = new AdRequest.Builder().build();
        viewHolder.adView.loadAd(adRequest);

        viewHolder.adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Log.d("My_tag", "onAdClosed()");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("My_tag", "onAdFailedToLoad(" + errorCode + ")");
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

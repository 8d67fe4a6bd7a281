/*
 * Binds each home playlist to a card showing its name and a YouTube thumbnail fetched with
 * Picasso, and opens the playlist's video screen on tap. The adapter keeps its own copy of the
 * playlists, while the lists handed to the next screen are read from the activity-scoped view
 * model at click time through one-shot observers. Every row is bound as content; the constructor
 * also initializes the mobile ads SDK with the app id resource.
 */
package com.dormerio.sfdetectives.views.activities.home;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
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
import com.dormerio.sfdetectives.controllers_and_managers.ActivitiesController;
import com.dormerio.sfdetectives.controllers_and_managers.FragmentsController;
import com.dormerio.sfdetectives.objects.Video;
import com.dormerio.sfdetectives.objects.VideoList;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentRecyclerViewAdapter
        extends RecyclerView.Adapter<HomeFragmentRecyclerViewAdapter.ViewHolder> {

    private List<VideoList> itemListSerials = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Activity activity;
    private MyViewModel myViewModel;
    private FragmentsController fragmentController;

    public HomeFragmentRecyclerViewAdapter(final List<VideoList> itemListSerialsAll, Activity activity) {
        // Copies the elements into the adapter's own list, so later changes to the caller's list
        // do not alter the row count.
        itemListSerials.addAll(itemListSerialsAll);
        this.activity = activity;
        fragmentController = new FragmentsController(activity);
        // The activity must be a FragmentActivity; the cast fails otherwise. Using the activity as
        // scope gives the same view model instance the home screen observes.
        myViewModel = ViewModelProviders.of((FragmentActivity) activity).get(MyViewModel.class);
        MobileAds.initialize(activity, activity.getResources().getString(R.string.ad_app_id));
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is reported as content, so onBindViewHolder only ever takes the content
        // branch.
        return CONTENT_TYPE;
    }

    private static final int CONTENT_TYPE = 0;
    private static final int AD_TYPE = 1;

    @Override
    public int getItemCount() {
        return itemListSerials.size();
    }

    private void showItemOfVideoPlaylist(int position) {
        // Single-element arrays let the anonymous observers write results back, since inner
        // classes may only capture effectively final locals; if no value is delivered, the empty
        // lists are passed on.
        final List[] allVideoList = {new ArrayList<>()};
        final List[] homePlaylistList = {new ArrayList<>()};

        // When the activity is at least started and the LiveData already holds a value, observe
        // delivers it immediately, so the copy is ready before openVideoListActivity runs; the
        // observer then removes itself.
        myViewModel.getItemsInHomeMutableLD().observe((LifecycleOwner) activity, new Observer<List<VideoList>>() {
            @Override
            public void onChanged(List<VideoList> newHomePlaylistList) {
                homePlaylistList[0] = new ArrayList<>(newHomePlaylistList);
                myViewModel.getItemsInHomeMutableLD().removeObserver(this);
            }
        });

        myViewModel.getAllCartoons().observe((LifecycleOwner) activity, new Observer<List<Video>>() {
            @Override
            public void onChanged(List<Video> newVideoList) {
                allVideoList[0] = new ArrayList<>(newVideoList);
                myViewModel.getAllCartoons().removeObserver(this);
            }
        });

        ActivitiesController.openVideoListActivity(activity, allVideoList[0], homePlaylistList[0], position);
    }

    /**
     * Positions below the ad threshold are returned unchanged; the threshold itself and every
     * later position map to one less, as if one slot before them were taken by an ad.
     */
    public int getRealPosition(int position) {
        if (position < ConstantsForActionsWithVideoViewsNumber.POSITION_FOR_SHOW_AD_IN_HOME_FRAGMENT.getValue()) {
            return position;
        }
        return position - 1;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case CONTENT_TYPE:
                if (itemListSerials.get(position) != null) {
                    VideoList videoList = itemListSerials.get(position);
                    holder.videoName.setText(videoList.getCartoons_name());

                    holder.cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the position captured at bind time as the playlist index for
                            // the next screen.
                            showItemOfVideoPlaylist(position);
                        }
                    });

                    // The thumbnail URL is built from the playlist's video id; the same
                    // placeholder is shown while loading and kept if the download fails.
                    Picasso.get()
                            .load("https://img.youtube.com/vi/" + videoList.getVideo_id_for_picture() + "/mqdefault.jpg")
                            .placeholder(R.drawable.picasso_placeholder) //shown while the image loads
                            .error(R.drawable.picasso_placeholder)
                            .into(holder.youTubeThumbnailView);
                }
                break;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_video_playlist_card_item, parent, false);
        return new ViewHolder(view);
    }

    public void showBannerAd(ViewHolder holder) {
        AdRequest adRequest = new AdRequest.Builder().build();
        holder.adView.loadAd(adRequest);
        // Each callback only writes a log line under the My_tag tag; none of them changes the row
        // or retries the request.
        holder.adView.setAdListener(new AdListener() {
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

    class ViewHolder extends RecyclerView.ViewHolder {

        AdView adView;
        TextView videoName;
        YouTubeThumbnailView youTubeThumbnailView;
        CardView cardView;

        ViewHolder(View itemView) {
            super(itemView);

            videoName = itemView.findViewById(R.id.serial_name);
            youTubeThumbnailView = itemView.findViewById(R.id.yt_thumb_view_in_list_item_serials);
            cardView = itemView.findViewById(R.id.cv_list_item_serials);
        }
    }
}

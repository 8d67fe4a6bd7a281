package com.dormerio.sfdetectives.views.activities.favorite_videos;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeThumbnailView;
import com.dormerio.sfdetectives.CommonActivityFunctions;
import com.dormerio.sfdetectives.MyViewModel;
import com.dormerio.sfdetectives.R;
import com.dormerio.sfdetectives.constants.ViewTypes;
import com.dormerio.sfdetectives.controllers_and_managers.ActivitiesController;
import com.dormerio.sfdetectives.controllers_and_managers.FragmentsController;
import com.dormerio.sfdetectives.controllers_and_managers.SharedPrefManager;
import com.dormerio.sfdetectives.objects.Video;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Shows the favorite videos. It keeps the given list by reference, so callers that change it must
 * notify the adapter.
 */
public class FavoriteVideosRecyclerViewAdapter extends RecyclerView.Adapter<FavoriteVideosRecyclerViewAdapter.ViewHolder> {

    private Activity activity;
    List<Video> cartoonsList;
    private LayoutInflater layoutInflater;
    private MyViewModel myViewModel;
    private FragmentsController fragmentController;
    private SharedPrefManager sharedPrefManager;


    public FavoriteVideosRecyclerViewAdapter(List<Video> cartoonsList, Activity activity) {
        this.cartoonsList = cartoonsList;
        this.activity = activity;
        // The cast throws unless the activity is a FragmentActivity; scoping to the activity gives
        // the same MyViewModel instance that the activity uses.
        myViewModel = ViewModelProviders.of((FragmentActivity) activity).get(MyViewModel.class);
        fragmentController = new FragmentsController(activity);
        sharedPrefManager = new SharedPrefManager(activity);
    }


    @Override
    public int getItemCount() {
        return cartoonsList.size();
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int pos) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        final Video favCartoon = cartoonsList.get(pos);
        holder.videoName.setText(favCartoon.getVideo_name());

        // Listeners are set again on every bind because holders are recycled and must capture the
        // video at this position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole list, not only the tapped video, goes to the recommendation helper.
                CommonActivityFunctions.addVideoToRecommendedFromVideoList(cartoonsList, sharedPrefManager);
                ActivitiesController.openYoutubePlayerActivity(activity, favCartoon.getVideo_id());
            }
        });

        holder.menu_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video is stored before the fragment is shown, so the menu fragment can read
                // it from the view model.
                myViewModel.getCartoonToMenu().setValue(favCartoon);
                fragmentController.showFragment(ViewTypes.MENU_FRAGMENT);
            }
        });


        // The thumbnail URL is built from the video id; the placeholder also stands in when
        // loading fails.
        Picasso.get()
                .load("https://img.youtube.com/vi/" + cartoonsList.get(pos).getVideo_id() + "/mqdefault.jpg")
                .placeholder(R.drawable.picasso_placeholder)
                .error(R.drawable.picasso_placeholder)
                .into(holder.youTubeThumbnailView);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view


        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_video_list_card_item, parent, false);


        return new ViewHolder(view);

    }


    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView videoName;
        YouTubeThumbnailView youTubeThumbnailView;
        ImageView menu_function;

        ViewHolder(View v) {
            super(v);
            videoName = v.findViewById(R.id.video_name);
            youTubeThumbnailView = v.findViewById(R.id.yt_thumbnail_view);
            menu_function = v.findViewById(R.id.menu_function_iv);

        }


    }

}

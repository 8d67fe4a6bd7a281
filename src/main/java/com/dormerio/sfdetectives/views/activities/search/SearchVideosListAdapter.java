/*
 * Backs the search screen's ListView with two lists: a source list of all cartoons and a shown
 * list that search queries refill. sortedBySearchQuery copies the case-insensitive title matches
 * from the source into the shown list, sorts them with the shared comparator, and notifies the
 * view. Each row shows the title and a thumbnail and opens the player for its video when tapped.
 */
package com.dormerio.sfdetectives.views.activities.search;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormerio.sfdetectives.R;
import com.dormerio.sfdetectives.controllers_and_managers.ActivitiesController;
import com.dormerio.sfdetectives.controllers_and_managers.FragmentsController;
import com.dormerio.sfdetectives.objects.Video;
import com.dormerio.sfdetectives.tools.Tools;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

public class SearchVideosListAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * The list actually shown. It starts as the same instance as mainCartoonsList, so clearing it
     * also clears the source until setListOfData replaces the source.
     */
    private List<Video> tempCartoonsList;
    private List<Video> mainCartoonsList;
    private LayoutInflater lInflater;

    SearchVideosListAdapter(Activity activity, List<Video> videoList) {
        this.activity = activity;
        this.mainCartoonsList = videoList;
        tempCartoonsList = videoList;

        lInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // кол-во элементов
    @Override
    public int getCount() {
        return tempCartoonsList.size();
    }

    // элемент по позиции
    @Override
    public Object getItem(int position) {
        return tempCartoonsList.get(position);
    }

    // id по позиции
    @Override
    public long getItemId(int position) {
        // The position doubles as the id; ids are not stable across searches.
        return position;
    }

    // пункт списка
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // используем созданные, но не используемые view
        View view = convertView;
        if (view == null) {
            view = lInflater.inflate(R.layout.search_list_item, parent, false);
        }

        // The listener is set again on every bind, so a recycled row opens the video now at its
        // position.
        Video video = getItemVideo(position);
        //region an OnClickListener for an item
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivitiesController.openYoutubePlayerActivity(activity, video.getVideo_id());
            }
        });
        //endregion

        ((TextView) view.findViewById(R.id.text_view_in_mf)).setText(video.getVideo_name());

        ImageView imageView = view.findViewById(R.id.image_view_in_mf);
        // Loads the thumbnail by video id from the public YouTube image host, showing the
        // placeholder while loading and on error.
        Picasso.get().load("https://img.youtube.com/vi/" + tempCartoonsList.get(position).getVideo_id() + "/mqdefault.jpg").placeholder(R.drawable.picasso_placeholder).error(R.drawable.picasso_placeholder).into(imageView);

        return view;
    }

    public void setListOfData(List<Video> videos) {
        // Replaces only the source reference. The shown list changes at the next query.
        mainCartoonsList = videos;
    }

    public void sortedBySearchQuery(String newText,  FragmentsController fragmentController) {
        // Example: the query "Cat" matches the title "The cat house" because both sides are
        // lowercased. An empty query empties the shown list.
        if (!newText.equals("")) {
            int i = 0;
            tempCartoonsList.clear();
            for (Video video : mainCartoonsList) {
                if (video.getVideo_name().toLowerCase().contains(newText.toLowerCase())) {
                    tempCartoonsList.add(video);
                    i++;
                }
            }
            // The sort runs only when at least one title matched.
            if (i > 0)
                Collections.sort(tempCartoonsList, new Tools.VideoComparator());
        } else {
            tempCartoonsList.clear();
        }
        notifyDataSetChanged();
    }

    private Video getItemVideo(int position) {
        return (Video) getItem(position);
    }
}

/*
 * Displays the list of serials. The view observes the serials list in the activity-scoped view
 * model, shows a spinner until a list arrives and then hands each list to a fresh adapter. It also
 * writes the serials title into the shared view model on view creation and again whenever the
 * fragment is unhidden.
 */
package com.dormerio.sfdetectives.views.fragments.item_serials;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormerio.sfdetectives.MyViewModel;
import com.dormerio.sfdetectives.R;
import com.dormerio.sfdetectives.objects.VideoList;

import java.util.List;

public class ItemSerialsFragment extends Fragment {
    private MyViewModel myViewModel;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private ItemSerialsRecyclerViewAdapter itemListSerialsRVAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.playlists_activity, container, false);
        // The fragment instance is retained across configuration changes, which is why the views
        // and the layout manager are looked up and rebuilt on every view creation; a layout
        // manager cannot serve two RecyclerViews.
        setRetainInstance(true);

        this.recyclerView = view.findViewById(R.id.playlistActivity_recyclerView);
        this.progressBar = view.findViewById(R.id.playlistActivity_progressBar);
        this.mLayoutManager = new LinearLayoutManager(getActivity());

        this.progressBar.setVisibility(View.VISIBLE);
        this.myViewModel = ViewModelProviders.of(getActivity()).get(MyViewModel.class);
        // Each emission replaces the adapter and hides the spinner; observing with this fragment's
        // view stops updates once the view is destroyed.
        this.myViewModel.getItemSerialsListMutableLD().
                observe(getViewLifecycleOwner(), new Observer<List<VideoList>>() {
                    @Override
                    public void onChanged(List<VideoList> videoLists) {
                        recyclerView.setLayoutManager(mLayoutManager);
                        itemListSerialsRVAdapter = new ItemSerialsRecyclerViewAdapter((videoLists), getActivity());
                        recyclerView.setAdapter(itemListSerialsRVAdapter);
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                });
        // Sets the app bar title through the shared view model, the same value the full-length
        // fragment writes with its own title.
        this.myViewModel.getTextToTitleMD().setValue(getString(R.string.serials));
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Showing a hidden fragment does not rerun onCreateView, so the title is restored
            // here.
            this.myViewModel.getTextToTitleMD().setValue(getString(R.string.serials));
        }
    }
}

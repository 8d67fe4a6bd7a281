/*
 * Displays the full-length video list. The view observes the full-length list in the
 * activity-scoped view model, and each emitted list builds a new adapter, attaches it to the
 * recycler and hides the progress spinner shown during loading. The same view model carries the
 * app bar title, which the fragment sets on view creation and again whenever it is unhidden.
 */
package com.dormerio.sfdetectives.views.fragments.full_length;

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
import com.dormerio.sfdetectives.objects.Video;

import java.util.List;

public class FullLengthFragment extends Fragment {
    private MyViewModel myViewModel;
    private RecyclerView.LayoutManager mLayoutManager;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    FulllengthRecyclerViewAdapter fulllengthRecyclerViewAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.video_list_activity, container, false);
        setRetainInstance(true);
        this.recyclerView = view.findViewById(R.id.videoList_recyclerView);
        this.progressBar = view.findViewById(R.id.videoList_progressBar);
        // The instance is retained across configuration changes, so a fresh layout manager is made
        // for each view; a layout manager cannot be attached to two RecyclerViews at once.
        this.mLayoutManager = new LinearLayoutManager(getActivity());
        this.progressBar.setVisibility(View.VISIBLE);
        this.myViewModel = ViewModelProviders.of(getActivity()).get(MyViewModel.class);
        // Using the view's lifecycle owner stops delivery when this view is destroyed, so a
        // retained fragment does not pile up observers across recreations.
        this.myViewModel.getFullLengthList().observe(getViewLifecycleOwner(), new Observer<List<Video>>() {
            @Override
            public void onChanged(List<Video> videos) {
                recyclerView.setLayoutManager(mLayoutManager);
                fulllengthRecyclerViewAdapter = new FulllengthRecyclerViewAdapter(videos, getActivity());
                recyclerView.setAdapter(fulllengthRecyclerViewAdapter);
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
        this.myViewModel.getTextToTitleMD().setValue(getString(R.string.fulllength));
        return view;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Showing a hidden fragment does not rerun onCreateView, so the title has to be pushed
            // again here.
            this.myViewModel.getTextToTitleMD().setValue(getString(R.string.fulllength));
        }
    }
}

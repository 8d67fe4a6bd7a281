/*
 * Gives an Activity two shared view helpers: inflating the search-icon menu into an options menu,
 * and finding a progress bar whose spinner is tinted the app's progress color.
 */
package com.dormerio.sfdetectives.views;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.view.Menu;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.dormerio.sfdetectives.R;

public class CommonActivityViews {
    private Activity activity;

    public CommonActivityViews(Activity activity) {
        this.activity = activity;
    }

    /*
    add function of magnifier to toolbar
     */
    public void addSearchIconIntoToolbar(Menu menu){
        activity.getMenuInflater().inflate(R.menu.menu_with_search_icon, menu);
    }
    /**
     * Gets progressBar from activity
     */
    public ProgressBar getProgressBar(int progressBarId) {
        ProgressBar progressBar = activity.findViewById(progressBarId);
        // SRC_IN recolors the spinner's drawable; the id must name a ProgressBar in the current
        // layout, or the lookup yields null.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(activity, R.color.progressBarColor), PorterDuff.Mode.SRC_IN);
        return progressBar;
    }
}

/*
 * Takes each screen to start from the intent the previous one produced, so no activity class is
 * named here: first the launcher intent from the package manager, then whatever the splash
 * started. After idleFor(5) it walks the decor view and prints the first RecyclerView's rows, the
 * bottom navigation titles with the checked one in brackets, the texts of each visible fragment
 * and whether the banner is visible.
 */
package com.dormerio.sfdetectives;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command: launches the manifest's launcher activity under Robolectric, follows
 * it into the screen it opens, lets its timers and callbacks run, and prints what that screen shows.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        // Picasso takes its Context from PicassoProvider, so the provider is set up here before
        // any screen loads images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The splash must have started an AppCompatActivity; if it started nothing, next is null
        // and this line throws.
        AppCompatActivity screen = start(Class.forName(next.getComponent().getClassName()).asSubclass(AppCompatActivity.class), next);
        // Five seconds covers delayed work such as the home banner, which appears after three.
        idleFor(5);

        System.out.println("Screen:  " + screen.getClass().getSimpleName());
        System.out.println("Toolbar: " + screen.getSupportActionBar().getTitle());
        RecyclerView list = findFirst(screen.getWindow().getDecorView(), RecyclerView.class);
        for (int i = 0; list != null && i < list.getAdapter().getItemCount(); i++) {
            System.out.println("Row " + (i + 1) + ":   " + texts(row(list, i)));
        }
        // Unlike the list, navigation is not null-checked, so the screen must contain a
        // BottomNavigationView.
        BottomNavigationView navigation = findFirst(screen.getWindow().getDecorView(), BottomNavigationView.class);
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < navigation.getMenu().size(); i++) {
            MenuItem item = navigation.getMenu().getItem(i);
            // Titles A and B with B checked print as "A [B]" once trimmed.
            items.append(item.isChecked() ? "[" + item.getTitle() + "] " : item.getTitle() + " ");
        }
        System.out.println("Bottom:  " + items.toString().trim());
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                System.out.println("Overlay: " + fragment.getClass().getSimpleName() + " " + texts(fragment.requireView()));
            }
        }
        View banner = screen.findViewById(R.id.homeBannerView);
        System.out.println("Banner:  " + (banner != null && banner.getVisibility() == View.VISIBLE ? "shown" : "not shown"));
    }

    /**
     * Depth-first, pre-order search that can match the starting view itself; it returns null when
     * no view in the tree has the type.
     */
    private static <T extends View> T findFirst(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = findFirst(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

/*
 * Logs each Appodeal banner event under the tag "APPODEAL_TAG" and does nothing else.
 * AppodealBannerTools registers a new instance of it each time its banner start-up timer finishes.
 */
package com.dormerio.sfdetectives.controllers_and_managers.appodeal;

import android.app.Activity;
import android.util.Log;

import com.appodeal.ads.BannerCallbacks;

@SuppressWarnings("unused")
public class AppodealBannerCallbacks implements BannerCallbacks {
    /**
     * Set in the constructor. None of the callbacks below read it.
     */
    private final Activity activity;

    public AppodealBannerCallbacks(Activity activity) {
        this.activity = activity;
        Log.d("APPODEAL_TAG","AppodealBannerCallbacks");
    }

    @Override
    public void onBannerLoaded(int height, boolean isPrecache) {
        Log.d("APPODEAL_TAG","onBannerLoaded");
    }

    @Override
    public void onBannerFailedToLoad() {
        Log.d("APPODEAL_TAG","onBannerFailedToLoad");
    }

    @Override
    public void onBannerShown() {
        Log.d("APPODEAL_TAG","onBannerShown");
    }

    @Override
    public void onBannerShowFailed() {
        Log.d("APPODEAL_TAG","onBannerShowFailed");
    }

    @Override
    public void onBannerClicked() {
        Log.d("APPODEAL_TAG","onBannerClicked");
    }


    @Override
    public void onBannerExpired() {
        Log.d("APPODEAL_TAG","onBannerExpired");
    }

}

/*
 * Starts the Appodeal banner after a delay. initAndShowBanner decodes the Base64 app key at once
 * and then starts a countdown; when the countdown ends it sets the banner view id, initializes the
 * SDK for banners with the stored consent flag, registers the logging callbacks and shows the
 * banner. onResumeBanner and showBanner each wrap a single SDK call.
 */
package com.dormerio.sfdetectives.controllers_and_managers.appodeal;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Base64;

import com.appodeal.ads.Appodeal;
import com.dormerio.sfdetectives.constants.ConstantsForActionsWithVideoViewsNumber;
import com.dormerio.sfdetectives.controllers_and_managers.SharedPrefManager;
import com.dormerio.sfdetectives.controllers_and_managers.keys.KeysManager;

public class AppodealBannerTools {

    public static void onResumeBanner(Activity activity) {
        Appodeal.onResume(activity, Appodeal.BANNER_VIEW);
    }

    public static void showBanner(Activity activity) {
        Appodeal.show(activity, Appodeal.BANNER_VIEW);
    }

    public static void initAndShowBanner(Activity activity, SharedPrefManager sharedPrefManager, int id_appodeal_banner) {
        // The key is decoded before the timer starts, and the timer captures the resulting string.
        // new String uses the platform default charset.
        byte[] bytesKey = Base64.decode(KeysManager.getAppodealKey(), Base64.DEFAULT);
        String decodeString = new String(bytesKey);

        // The delay is read once, when the timer is created, so a later change to the constant
        // does not move it. For example, a value of 5 gives 5000 ms; the 100 ms ticks do nothing.
        new CountDownTimer(ConstantsForActionsWithVideoViewsNumber.NUMBER_OF_SECONDS_TO_START_LOAD_BANNER.getValue() * 1000, 100) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                Appodeal.setBannerViewId(id_appodeal_banner);
                Appodeal.initialize(activity, decodeString, Appodeal.BANNER, sharedPrefManager.getIsUserAppodealConsent());
                Appodeal.setBannerCallbacks(new AppodealBannerCallbacks(activity));
                showBanner(activity);
            }
        }.start();

    }
}

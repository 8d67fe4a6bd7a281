// Stand-in for the Appodeal ads SDK: serves no ads; an initialized interstitial "shows" at once
// (shown then closed) and a banner shows by making the set banner view visible.
package com.appodeal.ads;

import android.app.Activity;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public class Appodeal {
    public static final int INTERSTITIAL = 3;
    public static final int BANNER = 4;
    public static final int BANNER_VIEW = 64;

    private static int initializedTypes;
    private static int bannerViewId;
    private static BannerCallbacks bannerCallbacks;
    private static InterstitialCallbacks interstitialCallbacks;
    /** Banner view id shown in each activity, for onResume. */
    private static final Map<Activity, Integer> shownBanners = new WeakHashMap<>();

    public static void initialize(Activity activity, String appKey, int adTypes, boolean hasConsent) {
        // This stub only records the types, so isLoaded is true as soon as a type is initialized.
        // The Appodeal SDK reports an ad as loaded only after it has been fetched.
        initializedTypes |= adTypes;
    }

    public static void updateConsent(boolean hasConsent) {
    }

    public static void setBannerViewId(int id) {
        bannerViewId = id;
    }

    public static void setBannerCallbacks(BannerCallbacks callbacks) {
        bannerCallbacks = callbacks;
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    public static boolean isLoaded(int adType) {
        if (adType == INTERSTITIAL) {
            return (initializedTypes & INTERSTITIAL) == INTERSTITIAL;
        }
        return isBanner(adType) && bannersInitialized();
    }

    public static boolean show(Activity activity, int adType) {
        if (adType == INTERSTITIAL) {
            if (!isLoaded(INTERSTITIAL)) {
                if (interstitialCallbacks != null) {
                    interstitialCallbacks.onInterstitialShowFailed();
                }
                return false;
            }
            if (interstitialCallbacks != null) {
                // Shown and closed fire together here; in the Appodeal SDK, onInterstitialClosed
                // comes when the user closes the ad.
                interstitialCallbacks.onInterstitialShown();
                interstitialCallbacks.onInterstitialClosed();
            }
            return true;
        }
        if (isBanner(adType)) {
            return showBanner(activity, bannersInitialized() ? bannerViewId : 0);
        }
        return false;
    }

    public static void onResume(Activity activity, int adType) {
        Integer id = shownBanners.get(activity);
        if (isBanner(adType) && id != null) {
            showBanner(activity, id);
        }
    }

    private static boolean showBanner(Activity activity, int viewId) {
        View view = viewId != 0 ? activity.findViewById(viewId) : null;
        if (view == null) {
            if (bannerCallbacks != null) {
                bannerCallbacks.onBannerShowFailed();
            }
            return false;
        }
        view.setVisibility(View.VISIBLE);
        shownBanners.put(activity, viewId);
        if (bannerCallbacks != null) {
            bannerCallbacks.onBannerLoaded(view.getHeight(), false);
            bannerCallbacks.onBannerShown();
        }
        return true;
    }

    private static boolean isBanner(int adType) {
        return adType == BANNER || adType == BANNER_VIEW;
    }

    private static boolean bannersInitialized() {
        return (initializedTypes & (BANNER | BANNER_VIEW)) != 0;
    }
}

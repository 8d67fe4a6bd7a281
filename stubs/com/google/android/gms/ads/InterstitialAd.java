// Stand-in for Google Mobile Ads: interstitial ad (the app only declares a field of this type).
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }
}

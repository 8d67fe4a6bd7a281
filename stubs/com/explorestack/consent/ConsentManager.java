// Stand-in for the Appodeal consent SDK: keeps the answer given in this process (none at start).
package com.explorestack.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The single instance ignores its Context and the app key; shouldShowConsentDialog stays TRUE
 * until ConsentForm stores an answer.
 */
public class ConsentManager {
    private static ConsentManager instance;

    private Consent.Status answer;

    private ConsentManager() {
    }

    public static synchronized ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager();
        }
        return instance;
    }

    public void requestConsentInfoUpdate(String appKey, final ConsentInfoUpdateListener listener) {
        final Consent consent = getConsent();
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentInfoUpdated(consent));
    }

    public Consent.ShouldShow shouldShowConsentDialog() {
        return answer == null ? Consent.ShouldShow.TRUE : Consent.ShouldShow.FALSE;
    }

    Consent getConsent() {
        return new Consent(answer == null ? Consent.Status.UNKNOWN : answer);
    }

    void setAnswer(Consent.Status status) {
        answer = status;
    }
}

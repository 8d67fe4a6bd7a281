// Stand-in for the Appodeal consent SDK: a form that shows nothing and answers NON_PERSONALIZED.
package com.explorestack.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * load posts onConsentFormLoaded to the main thread; showAsActivity runs synchronously, calling
 * opened, storing NON_PERSONALIZED in the shared ConsentManager, then calling closed with it.
 */
public class ConsentForm {
    private final Context context;
    private final ConsentFormListener listener;
    private boolean loaded;

    private ConsentForm(Context context, ConsentFormListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void load() {
        loaded = true;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onConsentFormLoaded);
        }
    }

    public void showAsActivity() {
        if (listener != null) {
            listener.onConsentFormOpened();
        }
        ConsentManager manager = ConsentManager.getInstance(context);
        manager.setAnswer(Consent.Status.NON_PERSONALIZED);
        if (listener != null) {
            listener.onConsentFormClosed(manager.getConsent());
        }
    }

    public static class Builder {
        private final Context context;
        private ConsentFormListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(context, listener);
        }
    }
}

/*
 * Decides at app launch whether to show the Appodeal consent form before opening HomeActivity.
 * onCreate turns stored preferences into a re-show flag, then asks the ConsentManager for fresh
 * consent info, and the callbacks either open the form or go straight on. Every path, including
 * both error callbacks, ends in startMainActivity, which records the chosen consent and starts
 * HomeActivity. Closing the form also stores the user's answer. sharedPrefManager must be set
 * before resolveUserConsent runs, since the callbacks read it.
 */
package com.dormerio.sfdetectives.views.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.appodeal.ads.Appodeal;
import com.explorestack.consent.Consent;
import com.explorestack.consent.ConsentForm;
import com.explorestack.consent.ConsentFormListener;
import com.explorestack.consent.ConsentInfoUpdateListener;
import com.explorestack.consent.ConsentManager;
import com.explorestack.consent.exception.ConsentManagerException;
import com.dormerio.sfdetectives.R;
import com.dormerio.sfdetectives.constants.ConstantsForActionsWithVideoViewsNumber;
import com.dormerio.sfdetectives.controllers_and_managers.SharedPrefManager;
import com.dormerio.sfdetectives.controllers_and_managers.keys.KeysManager;
import com.dormerio.sfdetectives.views.activities.home.HomeActivity;

/**
 * Activity that is shown when the application is opened
 */
public class SplashActivity extends Activity {
    public enum ConsentConstant {
        CONSENT("Consent");

        private String value;

        ConsentConstant(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
    private ConsentForm consentForm;
    private boolean isShowConsentActivityAgain;
    private SharedPrefManager sharedPrefManager;

    private void resolveUserConsent() {
        // The key is stored Base64-encoded and is decoded here before the update request. The
        // result arrives asynchronously in one of the two callbacks below.
        String appodealKey = new String(Base64.decode(KeysManager.getAppodealKey(), Base64.DEFAULT));
        ConsentManager consentManager = ConsentManager.getInstance(this);
        consentManager.requestConsentInfoUpdate(appodealKey, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(Consent consent) {
                // The form opens when the SDK says it should, or when the one-time re-show
                // computed in onCreate applies even though the SDK would skip it.
                if (consentManager.shouldShowConsentDialog() == Consent.ShouldShow.TRUE ||
                        isShowConsentActivityAgain) {
                    showConsentForm();
                } else {
                    Log.d("CONSENT_TAG", "1");
                    startMainActivityWithDefaultConsent();
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(ConsentManagerException e) {
                Log.d("CONSENT_TAG", "2");
                startMainActivityWithDefaultConsent();
            }
        });
    }

    private void showConsentForm() {
        // The form is built only once per activity, and later calls reuse it.
        if (consentForm == null) {
            consentForm = new ConsentForm.Builder(this)
                    .withListener(new ConsentFormListener() {
                        @Override
                        public void onConsentFormLoaded() {
                            consentForm.showAsActivity();
                        }

                        @Override
                        public void onConsentFormOpened() {
                        }

                        @Override
                        public void onConsentFormClosed(Consent consent) {
                            // Only a PERSONALIZED status counts as consent; any other status
                            // stores false.
                            boolean hasConsent = consent.getStatus() ==
                                    Consent.Status.PERSONALIZED;
                            sharedPrefManager.setHasUserAppodealConsent(hasConsent);
                            // During the re-show, the new answer is also pushed to the Appodeal
                            // SDK, and the re-show is marked done so onCreate's flag stays false
                            // on later launches.
                            if (isShowConsentActivityAgain) {
                                Log.d("CONSENT_TAG", "Appodeal.updateConsent(hasConsent)");
                                Appodeal.updateConsent(hasConsent);
                                sharedPrefManager.setWasShowedAgainAppodealConsentActivity(true);
                            }
                            Log.d("CONSENT_TAG", "4");
                            startMainActivity(hasConsent);
                        }

                        @Override
                        public void onConsentFormError(ConsentManagerException e) {
                            Log.d("CONSENT_TAG", "3");
                            startMainActivityWithDefaultConsent();
                        }
                    })
                    .build();
        }
        // If the form is already loaded it is shown now. Otherwise load() leads to
        // onConsentFormLoaded, which shows it.
        if (consentForm.isLoaded()) {
            consentForm.showAsActivity();
        } else {
            consentForm.load();
        }
    }
    private void startMainActivity(boolean hasConsent){
        // Saves the consent that YoutubePlayerActivity later passes to Appodeal.initialize. This
        // is a separate preference from the has-consent value written when the form closes.
        sharedPrefManager.setIsUserAppodealConsent(hasConsent);
        startActivity(new Intent(this, HomeActivity.class));
    }
    /*
    If the user has not provided consent, consent will be false.
     */
    private void startMainActivityWithDefaultConsent(){
        // Falls back to the last stored form answer, so a user who once consented keeps consent
        // when the form is skipped or fails.
        if (!sharedPrefManager.getHasUserAppodealConsent()) {
            Log.d("CONSENT_TAG", "5");
            startMainActivity(false);
        } else {
            Log.d("CONSENT_TAG", "6");
            startMainActivity(true);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        sharedPrefManager = new SharedPrefManager(this);
        // True only when the user has no stored consent, the view counter has reached the re-show
        // threshold, and the re-show has not happened yet. For example, with a threshold of 5, a
        // non-consenting user with 5 or more views sees the form once more.
        isShowConsentActivityAgain = !sharedPrefManager.getHasUserAppodealConsent() &&
                sharedPrefManager.getCountShowVideos() >=
                        ConstantsForActionsWithVideoViewsNumber.AGAIN_SHOW_APPODEAL_CONSENT_ACTIVITY.getValue() &&
                !sharedPrefManager.getWasShowedAgainAppodealConsentActivity();
        resolveUserConsent();

    }
}

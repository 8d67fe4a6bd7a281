/*
 * Plays one YouTube video full screen and may show an Appodeal interstitial when the user backs
 * out. onCreate bumps the stored view counter, starts the YouTube player and initializes Appodeal
 * with the consent saved at launch. Once the player reports success or failure, back presses are
 * honored. The first press shows an ad if the view count falls in an allowed range. The activity
 * then closes on the next back press or, after an ad was shown, when the activity resumes. The
 * player listeners only log events.
 */
package com.dormerio.sfdetectives.views.activities;

import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.dormerio.sfdetectives.CommonActivityFunctions;
import com.dormerio.sfdetectives.R;
import com.dormerio.sfdetectives.constants.ConstantsForActionsWithVideoViewsNumber;
import com.dormerio.sfdetectives.controllers_and_managers.SharedPrefManager;
import com.dormerio.sfdetectives.controllers_and_managers.keys.KeysManager;

public class YoutubePlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener{
    private SharedPrefManager sharedPrefManager;
    private InterstitialAd mInterstitialAd;
    /**
     * Set by the interstitial-shown callback; onResume uses it to leave the activity once the ad
     * is dismissed.
     */
    private boolean isShowedAd = false;
    /**
     * Back presses are ignored until the YouTube player reports either success or failure.
     */
    boolean isInitializationComplete =false;
    /**
     * Cleared after the first ad attempt, so each visit tries at most one interstitial even when
     * no ad was loaded.
     */
    boolean showAd = true;
    private boolean isCheckForShowInterstitialAd() {
        int cartoonsCount = sharedPrefManager.getCountShowVideos();
        // Counts below FIRST_SHOW_AD never qualify. Above it, the count must lie at or below
        // START_DONT_SHOW_AD or at or above FINISH_DONT_SHOW_AD, both shifted by the stored extra
        // views. For example, with START 10, FINISH 20 and 3 extra views, counts up to 13 or from
        // 23 pass, while 14 to 22 do not.
        if (cartoonsCount >= ConstantsForActionsWithVideoViewsNumber.FIRST_SHOW_AD.getValue()) {
            boolean checkShowAdsTime = cartoonsCount <= ConstantsForActionsWithVideoViewsNumber.START_DONT_SHOW_AD.getValue() +
                    sharedPrefManager.getAdditionalNumberOfVideoViewsToShowRateFragment()
                    | cartoonsCount >= ConstantsForActionsWithVideoViewsNumber.FINISH_DONT_SHOW_AD.getValue() +
                    sharedPrefManager.getAdditionalNumberOfVideoViewsToShowRateFragment();
            // A count equal to SHOW_AD_APPS_LIST_FRAGMENT is skipped even inside an allowed range.
            if ((cartoonsCount != ConstantsForActionsWithVideoViewsNumber.SHOW_AD_APPS_LIST_FRAGMENT.getValue()) & checkShowAdsTime) {
                return true;
            }
        }
        return false;
    }
    public void initInterstitialSdk() {
        String appodealKey = new String(Base64.decode(KeysManager.getAppodealKey(), Base64.DEFAULT));
        // Loads only interstitials, using the consent flag SplashActivity saved before opening the
        // home screen.
        Appodeal.initialize(this,appodealKey, Appodeal.INTERSTITIAL,sharedPrefManager.getIsUserAppodealConsent());

        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
            @Override
            public void onInterstitialLoaded(boolean isPrecache) {

            }

            @Override
            public void onInterstitialFailedToLoad() {

            }

            @Override
            public void onInterstitialShown() {
                // Only this callback changes state; onResume reads the flag it sets.
                isShowedAd = true;
            }

            @Override
            public void onInterstitialShowFailed() {

            }

            @Override
            public void onInterstitialClicked() {

            }

            @Override
            public void onInterstitialClosed() {


            }

            @Override
            public void onInterstitialExpired() {

            }
        });
    }
    @Override
    public void onBackPressed() {
        if(!isInitializationComplete){
            return;
        }
        // The first qualifying press shows the ad instead of leaving. showAd is cleared, so the
        // next press, or onResume after the ad, falls through to super and finishes.
        if(showAd&isCheckForShowInterstitialAd()){
            showAd();
            showAd=false;
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.youtube_player_activity);
        CommonActivityFunctions.setStatusBarColor(this);
        sharedPrefManager = new SharedPrefManager(this);
        // Stores the current view count plus one, so each creation of this activity advances the
        // counter used for the ad and consent thresholds.
        sharedPrefManager.setCountShowCartoon(sharedPrefManager.getCountShowVideos()+1);
        YouTubePlayerView youTubeView = findViewById(R.id.youtube_player_view);

        // The player answers through onInitializationSuccess or onInitializationFailure on this
        // activity.
        youTubeView.initialize(getResources().getString(R.string.youtube_api_key),this);
        initInterstitialSdk();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // Failure still unblocks back presses, so the user can leave a player that never loaded.
        isInitializationComplete = true;
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer player, boolean wasRestored) {
        isInitializationComplete = true;
        // Only the exact stored value "default" selects the default style; any other value gives
        // the minimal one.
        if(sharedPrefManager.getYoutubePlayerStyle().equals("default")){
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        }
        else {
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
        }
        // The starting intent must carry a currentVideoId string extra, because getExtras returns
        // null when the intent has no extras.
        Bundle bundle = getIntent().getExtras();
        player.setFullscreen(true);
        player.loadVideo(bundle.getString("currentVideoId"));
        player.play();



        player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {

            public void onAdStarted() {
                Log.d("My_tag", "onAdStarted()");
            }

            public void onError(YouTubePlayer.ErrorReason reason) {
                Log.d("My_tag", "onError(" + reason + ")");
            }

            public void onLoaded(String videoId) {
                Log.d("My_tag", "onLoaded(" + videoId + ")");
            }

            public void onLoading() {
                Log.d("My_tag", "onLoading()");
            }

            public void onVideoEnded() {
                Log.d("My_tag", "onVideoEnded()");
            }

            public void onVideoStarted() {
                Log.d("My_tag", "onVideoStarted()");
            }

        });

        player.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {

            public void onBuffering(boolean isBuffering) {
                Log.d("My_tag", "onBuffering(" + isBuffering + ")");
            }

            public void onPaused() {
                Log.d("My_tag", "onPaused()");
            }

            public void onPlaying() {
                Log.d("My_tag", "onPlaying()");

            }

            public void onSeekTo(int positionMillis) {
                Log.d("My_tag", "onSeekTo(" + positionMillis + ")");
            }

            public void onStopped() {
                Log.d("My_tag", "onStopped()");
            }

        });


    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        // After an interstitial was shown, returning here triggers onBackPressed, which now skips
        // the ad branch and closes the activity.
        if(isShowedAd){
            onBackPressed();
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    public void showAd() {
        // Shows nothing if no interstitial has loaded yet, even though onBackPressed has already
        // used up this visit's ad attempt.
        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            Appodeal.show(YoutubePlayerActivity.this, Appodeal.INTERSTITIAL);
        }

    }
}

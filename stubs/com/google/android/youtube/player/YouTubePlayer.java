// Stand-in for the YouTube Android Player API: the player interface and its listeners.
package com.google.android.youtube.player;

/**
 * Declares only a subset of the library's player interface: the styles, error reasons and listener
 * callbacks that YouTubePlayerView's inner player implements.
 */
public interface YouTubePlayer {
    enum PlayerStyle { DEFAULT, MINIMAL, CHROMELESS }

    enum ErrorReason { NETWORK_ERROR, NOT_PLAYABLE, UNAUTHORIZED_OVERLAY, INTERNAL_ERROR, UNKNOWN }

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    void setPlayerStyle(PlayerStyle style);

    void setFullscreen(boolean fullscreen);

    void loadVideo(String videoId);

    void play();

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);
}

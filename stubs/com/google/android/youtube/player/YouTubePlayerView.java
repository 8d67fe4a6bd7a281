// Stand-in for the YouTube Android Player API: a text view whose player plays nothing but shows
// what it would play, e.g. "\u25B6 mR0cpcexYKs (MINIMAL)".
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * initialize posts success on the main thread for any API key, always handing over the same inner
 * player; setPlayerStyle and loadVideo only rewrite the view's text.
 */
public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Player player = new Player();

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String apiKey, final YouTubePlayer.OnInitializedListener listener) {
        mainHandler.post(() -> listener.onInitializationSuccess(this, player, false));
    }

    /** The stand-in player: listeners are read when the posted reports run. */
    private class Player implements YouTubePlayer {
        private PlayerStyle style = PlayerStyle.DEFAULT;
        private boolean fullscreen;
        private String videoId;
        private PlayerStateChangeListener stateListener;
        private PlaybackEventListener playbackListener;

        @Override
        public void setPlayerStyle(PlayerStyle playerStyle) {
            style = playerStyle;
            showVideo();
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            this.fullscreen = fullscreen;
        }

        @Override
        public void loadVideo(final String id) {
            videoId = id;
            showVideo();
            // The three state events arrive together in one post, and no playback event follows
            // unless play is called.
            mainHandler.post(() -> {
                if (stateListener != null) {
                    stateListener.onLoading();
                    stateListener.onLoaded(id);
                    stateListener.onVideoStarted();
                }
            });
        }

        @Override
        public void play() {
            mainHandler.post(() -> {
                if (playbackListener != null) {
                    playbackListener.onPlaying();
                }
            });
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }

        private void showVideo() {
            if (videoId != null) {
                setText("\u25B6 " + videoId + " (" + style + ")");
            }
        }
    }
}

// Stand-in for the YouTube Android Player API: outcome of initializing a player.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS, INTERNAL_ERROR, UNKNOWN_ERROR, SERVICE_MISSING, SERVICE_VERSION_UPDATE_REQUIRED,
    SERVICE_DISABLED, NETWORK_ERROR, DEVELOPER_KEY_INVALID
}

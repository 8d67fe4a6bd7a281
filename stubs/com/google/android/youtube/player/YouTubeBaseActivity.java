// Stand-in for the YouTube Android Player API: base activity of screens with a player view.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}

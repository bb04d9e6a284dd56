/* Stand-in for the YouTube Android Player API, which no registry serves: nothing is fetched or played. */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}

/* Stand-in for the YouTube Android Player API, which no registry serves: nothing is fetched or played. */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS, SERVICE_MISSING
}

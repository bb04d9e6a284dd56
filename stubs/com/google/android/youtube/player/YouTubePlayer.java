/* Stand-in for the YouTube Android Player API, which no registry serves: nothing is fetched or played. */
package com.google.android.youtube.player;

/**
 * Plays nothing: the view it belongs to names the loaded video in its content description.
 */
public class YouTubePlayer {

    public interface Provider {
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    private final YouTubePlayerView view;

    YouTubePlayer(YouTubePlayerView view) {
        this.view = view;
    }

    public void loadVideo(String videoId) {
        view.setContentDescription(videoId);
    }
}

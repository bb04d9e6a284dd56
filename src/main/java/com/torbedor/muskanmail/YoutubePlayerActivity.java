/*
 * Plays one YouTube video. onCreate initializes the player view with the app's key and registers
 * this activity as the listener. When initialization succeeds, the video named by the "video_id"
 * extra is loaded; when it fails, the result is shown in a long toast.
 */
package com.torbedor.muskanmail;

import android.os.Bundle;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.torbedor.muskanmail.utils.Constants;

/**
 * Plays the YouTube video named by the "video_id" extra.
 */
public class YoutubePlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    YouTubePlayerView youTubePlayerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);
        youTubePlayerView = findViewById(R.id.youtube_player_view);
        // Initialization completes later through one of the two callbacks below.
        youTubePlayerView.initialize(Constants.YOUTUBE_API_KEY, this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        // A restored player already holds its video, so only a fresh player loads the id; this
        // avoids restarting playback.
        if (!wasRestored) {
            youTubePlayer.loadVideo(getIntent().getStringExtra("video_id"));
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        // The failure result's text is shown to the user; the screen stays open without a player.
        Toast.makeText(this, youTubeInitializationResult.toString(), Toast.LENGTH_LONG).show();
    }
}

package com.torbedor.muskanmail;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.torbedor.muskanmail.model.AudioFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists audio files. Every bound row creates its own player on its own view; the adapter keeps the
 * last one in exoPlayer and its view in exoPlayerView, and every live one in players.
 */
class MoreAudiosAdapter extends RecyclerView.Adapter<MoreAudiosAdapter.MyHolder> {

    Context context;
    List<AudioFile> audioFileList;

    public SimpleExoPlayer exoPlayer;
    public PlayerView exoPlayerView;
    List<SimpleExoPlayer> players = new ArrayList<>();
    private LoopingMediaSource mLoopingMediaSource;
    private LoadControl mLoadControl;

    private static final int MSG_UPDATE_SEEK_BAR = 1845;
    AudioFile audioFile;
    public MoreAudiosAdapter(Context context, List<AudioFile> audioLists) {
        this.context = context;
        this.audioFileList = audioLists;

    }


    /**
     * Stops and releases the most recently created player, detaches it from its view and clears
     * the reference, then releases the other rows' players, so a second call does nothing. Rows
     * bound again afterwards get new players.
     */
    public void releasePlayer() {

        if (exoPlayer != null) {
            exoPlayer.stop();
            exoPlayerView.setPlayer(null);
            exoPlayer.setPlayWhenReady(false);
            exoPlayerView.setUseController(false);
            exoPlayer.seekTo(0);
            exoPlayer.release();
            exoPlayer = null;
        }
        for (SimpleExoPlayer player : players) {
            player.release();
        }
        players.clear();

    }

    @Override
    public int getItemCount() {
        return audioFileList.size();
    }

    
    @Override
    public MoreAudiosAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the item layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.show_audios_adapter, parent, false);
        MyHolder myHolder = new MyHolder(v);
        
        return myHolder;
    }

    @Override
    public void onBindViewHolder(final MoreAudiosAdapter.MyHolder holder, int position) {
        

        // The field is overwritten on every bind, so afterwards it holds only the last bound item.
        audioFile = audioFileList.get(position);
        holder.audio_title.setText(audioFile.getTitle());
        try {
              
                //setup exoplayer source.
                BandwidthMeter mBandwidthMeter = new DefaultBandwidthMeter();
                TrackSelection.Factory mTrackSelectionFactory = new AdaptiveTrackSelection.Factory(mBandwidthMeter);
                TrackSelector mTrackSelector = new DefaultTrackSelector(mTrackSelectionFactory);

                mLoadControl = new DefaultLoadControl();
                // A new player is built on every bind; a recycled row first releases the player
                // of the item it showed before.
                exoPlayerView = holder.itemView.findViewById(R.id.exo_player_view);
                if (exoPlayerView.getPlayer() != null) {
                    players.remove(exoPlayerView.getPlayer());
                    exoPlayerView.getPlayer().release();
                }
                exoPlayer = ExoPlayerFactory.newSimpleInstance(context, mTrackSelector, mLoadControl);
                players.add(exoPlayer);

                exoPlayerView.setPlayer(exoPlayer);
                //Measures bandwidth during playback. Can be null if not required.
                DefaultBandwidthMeter defaultBandwidthMeter = new DefaultBandwidthMeter();
                //Produces DataSource instances through which media data is loaded.
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "MuskanMail"), defaultBandwidthMeter);
                //Produces Extractor instances for parsing the media data.
                ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                //This is the MediaSource representing the media to be played.
                Uri audioUri = Uri.parse(audioFile.getUrl());
                ExtractorMediaSource audioSource = new ExtractorMediaSource(audioUri, dataSourceFactory, extractorsFactory, null, null);
                //Prepare the player with the source.
                exoPlayer.prepare(audioSource);
            // Preparing starts buffering, but setPlayWhenReady is never called here, so playback
            // waits for the user to press play on the controller.
            exoPlayerView.setUseController(true);


        } catch (Exception e) {
            // Any setup failure, such as a null URL or a null player view, is logged and the row
            // keeps only its title.
            Log.e("MoreAudiosAdapter", " exoplayer error " + e.toString());
        }

    }

    public class MyHolder extends RecyclerView.ViewHolder{
        TextView audio_title;
        public MyHolder(View itemView) {
            super(itemView);

            // This assigns the adapter-wide field; each bind sets it again to its own row's view.
            exoPlayerView = itemView.findViewById(R.id.exo_player_view);
            audio_title = itemView.findViewById(R.id.audio_title);

            Typeface openSans_regular = Typeface.createFromAsset(context.getAssets(),"fonts/OpenSans-Regular.ttf");


            audio_title.setTypeface(openSans_regular);
        }
    }
}

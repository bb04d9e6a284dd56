/*
 * Lists YouTube videos in a RecyclerView. Each row loads a thumbnail through the YouTube player
 * API's thumbnail view and has a play button that opens YoutubePlayerActivity with the video's id.
 * Binding initializes the row's thumbnail view with the app's API key. Once that succeeds, a
 * loader fetches the thumbnail for that position's video and is released as soon as the thumbnail
 * loads or fails. The youtubeVideo and youTubeThumbnailView fields are shared and overwritten by
 * each bind and click, so they hold only the latest row.
 */
package com.torbedor.muskanmail.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.torbedor.muskanmail.R;
import com.torbedor.muskanmail.YoutubePlayerActivity;
import com.torbedor.muskanmail.model.YoutubeVideo;
import com.torbedor.muskanmail.utils.Constants;

import java.util.List;

public class YoutubeVideoAdapter extends RecyclerView.Adapter<YoutubeVideoAdapter.MyHolder>{
    Context context;
    List<YoutubeVideo> youtubeVideoList;
    YoutubeVideo youtubeVideo;
    /**
     * Shared across rows: each holder's constructor sets it, and each bind sets it again.
     */
    private YouTubeThumbnailView youTubeThumbnailView;

    public YoutubeVideoAdapter(Context context, List<YoutubeVideo> youtubeVideoList){
        this.context = context;
        this.youtubeVideoList = youtubeVideoList;
    }

    @Override
    public YoutubeVideoAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.show_videos_adapter, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(YoutubeVideoAdapter.MyHolder holder, final int position) {

        // Every bind starts a new initialization, so a recycled row fetches a thumbnail again for
        // its new position.
        youTubeThumbnailView = holder.itemView.findViewById(R.id.youTubeThumbnailView);
        youTubeThumbnailView.initialize(Constants.YOUTUBE_API_KEY, new YouTubeThumbnailView.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, final YouTubeThumbnailLoader youTubeThumbnailLoader) {

                // Uses the position captured at bind time; the video is read only after
                // initialization succeeds.
                youtubeVideo = youtubeVideoList.get(position);
                youTubeThumbnailLoader.setVideo(youtubeVideo.getVideo_id());
                youTubeThumbnailLoader.setOnThumbnailLoadedListener(new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
                    @Override
                    public void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String s) {
                        // The loader is released after one thumbnail, on success or error, so each
                        // initialization serves a single image.
                        youTubeThumbnailLoader.release();
                    }

                    @Override
                    public void onThumbnailError(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader.ErrorReason errorReason) {
                        youTubeThumbnailLoader.release();
                    }
                });
            }

            // On failure the row gets no thumbnail, but the play button listener below is still
            // set.
            @Override
            public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult) {

            }
        });

        holder.btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                youtubeVideo = youtubeVideoList.get(position);
                context.startActivity(new Intent(context, YoutubePlayerActivity.class).putExtra("video_id", youtubeVideo.getVideo_id()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is held as passed in, so its current size sets the row count.
        return youtubeVideoList.size();
    }

    /**
     * Holds the row layout and play button; it also points the adapter's shared thumbnail field at
     * this row's view.
     */
    public class MyHolder extends RecyclerView.ViewHolder{
        RelativeLayout layout;
        ImageView btnPlay;
        public MyHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout_id);
            youTubeThumbnailView = itemView.findViewById(R.id.youTubeThumbnailView);
            btnPlay = itemView.findViewById(R.id.btnplay);
        }
    }
}

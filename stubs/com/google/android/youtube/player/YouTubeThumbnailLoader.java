/* Stand-in for the YouTube Android Player API, which no registry serves: nothing is fetched or played. */
package com.google.android.youtube.player;

/**
 * Tells its listener that the set video's thumbnail loaded; the view then names that video in its
 * content description in place of a picture.
 */
public class YouTubeThumbnailLoader {

    public enum ErrorReason {
        NETWORK_ERROR, INTERNAL_ERROR
    }

    public interface OnThumbnailLoadedListener {
        void onThumbnailLoaded(YouTubeThumbnailView view, String videoId);

        void onThumbnailError(YouTubeThumbnailView view, ErrorReason errorReason);
    }

    private final YouTubeThumbnailView view;
    private String videoId;
    private OnThumbnailLoadedListener listener;

    YouTubeThumbnailLoader(YouTubeThumbnailView view) {
        this.view = view;
    }

    public void setVideo(String videoId) {
        this.videoId = videoId;
        load();
    }

    public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener) {
        this.listener = listener;
        load();
    }

    public void release() {
        listener = null;
    }

    private void load() {
        if (videoId == null || listener == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setContentDescription(videoId);
                if (listener != null) {
                    listener.onThumbnailLoaded(view, videoId);
                }
            }
        });
    }
}

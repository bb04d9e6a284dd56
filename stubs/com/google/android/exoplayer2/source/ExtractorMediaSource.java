/* Stand-in for the ExoPlayer 2 API (2.7-2.9), which no registry serves: only the members that the app calls. */
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public class ExtractorMediaSource implements MediaSource {

    public interface EventListener {
    }

    private final Uri uri;

    public ExtractorMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory, ExtractorsFactory extractorsFactory,
                                Handler eventHandler, EventListener eventListener) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}

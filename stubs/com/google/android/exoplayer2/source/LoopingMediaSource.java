/* Stand-in for the ExoPlayer 2 API (2.7-2.9), which no registry serves: only the members that the app calls. */
package com.google.android.exoplayer2.source;

public class LoopingMediaSource implements MediaSource {
}

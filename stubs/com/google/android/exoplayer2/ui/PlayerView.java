/* Stand-in for the ExoPlayer 2 API (2.7-2.9), which no registry serves: only the members that the app calls. */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class PlayerView extends FrameLayout {

    private SimpleExoPlayer player;
    private boolean useController = true;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
    }
}

// Stand-in for the Brightcove Player SDK's ExoPlayerVideoDisplayComponent (com.brightcove.player:exoplayer2, not
// served): holds the ExoPlayer (ExoPlayer 2, served) that the video view creates when a source is set. The
// ExoPlayer keeps the volume and speed; it is not given the media, so it plays nothing.
package com.brightcove.player.display;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlayer;

public class ExoPlayerVideoDisplayComponent extends VideoDisplayComponent {
    private final Context context;
    private ExoPlayer exoPlayer;

    public ExoPlayerVideoDisplayComponent(Context context) {
        this.context = context;
    }

    /** The player of the current source, or null before one is set. */
    public ExoPlayer getExoPlayer() {
        return exoPlayer;
    }

    /** Called by the video view when a source is set. */
    public void openSource() {
        if (exoPlayer == null) {
            exoPlayer = new ExoPlayer.Builder(context).build();
        }
    }

    /** Called by the video view when it is cleared. */
    public void release() {
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
    }
}

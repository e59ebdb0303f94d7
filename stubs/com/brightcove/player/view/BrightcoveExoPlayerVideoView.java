// Stand-in for the Brightcove ExoPlayer video view (com.brightcove.player:exoplayer2, not served): the stand-in
// BaseVideoView whose display component holds an ExoPlayer (ExoPlayer 2, served) for the current source.
package com.brightcove.player.view;

import android.content.Context;
import android.util.AttributeSet;

import com.brightcove.player.display.ExoPlayerVideoDisplayComponent;
import com.brightcove.player.model.Source;

public class BrightcoveExoPlayerVideoView extends BaseVideoView {
    public BrightcoveExoPlayerVideoView(Context context) {
        this(context, null);
    }

    public BrightcoveExoPlayerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoDisplay = new ExoPlayerVideoDisplayComponent(context);
    }

    @Override
    protected void openSource(Source source) {
        ((ExoPlayerVideoDisplayComponent) videoDisplay).openSource();
    }

    @Override
    protected void closeSource() {
        ((ExoPlayerVideoDisplayComponent) videoDisplay).release();
    }

    @Override
    protected float volume() {
        ExoPlayerVideoDisplayComponent display = (ExoPlayerVideoDisplayComponent) videoDisplay;
        return display.getExoPlayer() != null ? display.getExoPlayer().getVolume() : 1f;
    }
}

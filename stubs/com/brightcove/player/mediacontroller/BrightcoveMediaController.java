// Stand-in for the Brightcove Player SDK's BrightcoveMediaController (com.brightcove.player:android-sdk, not served):
// the player's own control bar over a video view.
package com.brightcove.player.mediacontroller;

import android.widget.MediaController;

import com.brightcove.player.view.BaseVideoView;

public class BrightcoveMediaController extends MediaController {
    public BrightcoveMediaController(BaseVideoView videoView) {
        super(videoView.getContext());
    }
}

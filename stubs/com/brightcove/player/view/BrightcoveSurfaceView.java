// Stand-in for the Brightcove Player SDK's BrightcoveSurfaceView (com.brightcove.player:android-sdk, not served): the
// surface the video view renders into.
package com.brightcove.player.view;

import android.content.Context;
import android.view.SurfaceView;

public class BrightcoveSurfaceView extends SurfaceView {
    public BrightcoveSurfaceView(Context context) {
        super(context);
    }
}

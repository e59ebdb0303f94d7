// Stand-in for the Brightcove Player SDK's VolumeChangeMonitor (com.brightcove.player:android-sdk, not served): how
// long the volume was zero during an ad, for ad analytics. Ad analytics are not rebuilt: it reports none.
package com.brightcove.player.broadcasts;

import android.content.Context;

public class VolumeChangeMonitor {
    public VolumeChangeMonitor(Context context) {
    }

    public void startMonitoring() {
    }

    public void stopMonitoring() {
    }

    public long getVolumeZeroDuration() {
        return 0;
    }
}

// Stand-in for the Brightcove Player SDK's VolumeChangeMonitor (com.brightcove.player:android-sdk, not served): how
// long the media volume was zero while monitoring.
package com.brightcove.player.broadcasts;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;

public class VolumeChangeMonitor {
    private final AudioManager audioManager;
    private long startedAt = -1;
    private long zeroDuration;

    public VolumeChangeMonitor(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void startMonitoring() {
        startedAt = SystemClock.elapsedRealtime();
        zeroDuration = 0;
    }

    public void stopMonitoring() {
        if (startedAt >= 0 && audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            zeroDuration = SystemClock.elapsedRealtime() - startedAt;
        }
        startedAt = -1;
    }

    public long getVolumeZeroDuration() {
        return zeroDuration;
    }
}

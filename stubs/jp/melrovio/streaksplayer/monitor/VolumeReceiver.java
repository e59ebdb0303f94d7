// Stand-in for the STREAKS Player SDK's monitor.VolumeReceiver (vendor AAR): hears the system's volume changes
// and passes each stream's new volume on.
package jp.melrovio.streaksplayer.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class VolumeReceiver extends BroadcastReceiver {
    interface Listener {
        void onVolumeChanged(int streamType, int volume);
    }

    private final Listener listener;

    VolumeReceiver(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.onVolumeChanged(intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1),
                intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", -1));
    }
}

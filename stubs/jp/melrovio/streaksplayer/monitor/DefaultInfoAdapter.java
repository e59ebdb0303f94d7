// Stand-in for the STREAKS Player SDK's monitor.DefaultInfoAdapter (vendor AAR): the custom values an app adds
// to the player's analytics beacons. The analytics service itself is not rebuilt.
package jp.melrovio.streaksplayer.monitor;

import android.content.Context;

public abstract class DefaultInfoAdapter {
    protected final Context context;

    public DefaultInfoAdapter(Context context) {
        this.context = context;
    }

    public String getParam1() {
        return null;
    }

    public String getParam2() {
        return null;
    }

    public String getParam3() {
        return null;
    }
}

// Stand-in for the STREAKS Player SDK's ext.common.util.PlayerUtil (its media3 fork, vendor AAR): media3's Util
// helpers the SDK calls.
package jp.melrovio.streaksplayer.ext.common.util;

import android.net.Uri;
import android.os.Looper;

import androidx.media3.common.util.Util;

public final class PlayerUtil {
    private PlayerUtil() {
    }

    public static Looper getCurrentOrMainLooper() {
        return Util.getCurrentOrMainLooper();
    }

    public static long usToMs(long timeUs) {
        return Util.usToMs(timeUs);
    }

    public static long msToUs(long timeMs) {
        return Util.msToUs(timeMs);
    }

    public static int inferContentType(Uri uri) {
        return Util.inferContentType(uri);
    }
}

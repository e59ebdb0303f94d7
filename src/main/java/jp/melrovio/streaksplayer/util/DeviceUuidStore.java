/*
 * Stores one device UUID string in a private SharedPreferences file under the DeviceUUID key; a
 * read returns null when nothing is stored or the context is null.
 */
package jp.melrovio.streaksplayer.util;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class DeviceUuidStore {
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("StreaksPlayerPreference", Context.MODE_PRIVATE);
    }

    public static String getDeviceUuid(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = getPreferences(context);
        return prefs.getString("DeviceUUID", null);
    }

    public static void setDeviceUuid(Context context, String uuid) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = getPreferences(context);
        // apply() updates the in-memory value at once and writes to disk later; a null context
        // skips the write.
        prefs.edit().putString("DeviceUUID", uuid).apply();
    }

}

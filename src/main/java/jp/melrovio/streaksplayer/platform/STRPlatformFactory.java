/*
 * Chooses one STRPlatform on the first call and caches it in a static field, so later calls ignore
 * their Context. The Fire TV system feature is checked first, then television UI mode, and
 * AndroidPlatform is used otherwise.
 */
package jp.melrovio.streaksplayer.platform;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import javax.annotation.Nonnull;

public final class STRPlatformFactory {

    private static STRPlatform instance;

    private STRPlatformFactory() {}

    @Nonnull
    public static STRPlatform getPlatform(@Nonnull Context context) {
        if (instance == null) {
            // The feature is checked before UI mode, so a device that has it and is also in TV
            // mode gets FireTVPlatform.
            if (hasFireTvFeature(context)) {
                instance = new FireTVPlatform();
            } else if (isTVMode(context)) {
                instance = new AndroidTVPlatform();
            } else {
                instance = new AndroidPlatform();
            }
        }
        return instance;
    }

    private static boolean hasFireTvFeature(@Nonnull Context context) {
        return context.getPackageManager().hasSystemFeature("amazon.hardware.fire_tv");
    }

    private static boolean isTVMode(@Nonnull Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // A missing UiModeManager is treated as not TV.
        if (uiModeManager == null) {
            return false;
        }
        // Only UI_MODE_TYPE_TELEVISION counts, and it is read only on the first getPlatform call.
        return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}

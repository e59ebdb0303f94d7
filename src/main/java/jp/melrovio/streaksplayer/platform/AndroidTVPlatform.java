/*
 * Reports capabilities for Android TV devices, adjusted by exact string matches on Build.MODEL and
 * Build.MANUFACTURER. Widevine is recommended and supported on every device. PlayReady and
 * compressed formats are supported except on the listed devices.
 */
package jp.melrovio.streaksplayer.platform;

import android.os.Build;

import javax.annotation.Nonnull;

import jp.melrovio.streaksplayer.enums.DrmType;

public class AndroidTVPlatform implements STRPlatform {

    AndroidTVPlatform() {
    }

    /**
     * The matches are exact and case-sensitive. Both "AIrStick" and "AirStick" are listed, so
     * either reported spelling counts.
     */
    private static boolean isAirOrLifeStick() {
        String model = Build.MODEL;
        return model.equals("AIrStick")
                || model.equals("AirStick")
                || model.equals("AirStick 4K")
                || model.equals("Life Stick")
                || model.equals("Life Stick 4K");
    }

    private static boolean isPopInAladdin() {
        return Build.MODEL.equals("popIn Aladdin");
    }

    private static boolean isSumitomo() {
        return Build.MANUFACTURER.equals("SumitomoElectricIndustries");
    }

    @Nonnull
    @Override
    public DrmType getRecommendedDrm() {
        return DrmType.WIDE_VINE;
    }

    @Override
    public boolean isSupportedCompressFormat() {
        String model = Build.MODEL;
        // Compression is unsupported on Nexus Player, C02BB1, the stick models and popIn Aladdin.
        // The manufacturer check used for PlayReady is not applied here.
        return !model.equals("Nexus Player")
                && !model.equals("C02BB1")
                && !isAirOrLifeStick()
                && !isPopInAladdin();
    }

    @Override
    public boolean isSupportedDrm(@Nonnull DrmType type) {
        switch (type) {
            case WIDE_VINE:
                return true;
            case PLAY_READY:
                // PlayReady is refused for the stick models, popIn Aladdin and the matched
                // manufacturer, and allowed on every other TV device.
                if (isAirOrLifeStick() || isPopInAladdin() || isSumitomo()) {
                    return false;
                }
                return true;
            default:
                throw new IllegalArgumentException("Unknown DrmType : " + type);
        }
    }

    @Nonnull
    @Override
    public String toString() {
        return "AndroidTVPlatform";
    }
}

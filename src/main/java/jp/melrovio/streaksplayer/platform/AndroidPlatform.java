/*
 * Reports capabilities for ordinary Android devices: Widevine is recommended and is the only DRM
 * supported, and compressed formats are reported as unsupported.
 */
package jp.melrovio.streaksplayer.platform;

import javax.annotation.Nonnull;

import jp.melrovio.streaksplayer.enums.DrmType;

public class AndroidPlatform implements STRPlatform {

    AndroidPlatform() {
    }

    @Nonnull
    @Override
    public DrmType getRecommendedDrm() {
        return DrmType.WIDE_VINE;
    }

    @Override
    public boolean isSupportedCompressFormat() {
        return false;
    }

    @Override
    public boolean isSupportedDrm(@Nonnull DrmType type) {
        // Any DrmType other than the two handled here throws IllegalArgumentException.
        switch (type) {
            case WIDE_VINE:
                return true;
            case PLAY_READY:
                return false;
            default:
                throw new IllegalArgumentException("Unknown DrmType : " + type);
        }
    }

    @Nonnull
    @Override
    public String toString() {
        return "AndroidPlatform";
    }
}

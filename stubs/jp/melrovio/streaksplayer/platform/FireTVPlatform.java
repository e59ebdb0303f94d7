// Stand-in for the STREAKS Player SDK's platform.FireTVPlatform (vendor AAR): Fire TV devices.
package jp.melrovio.streaksplayer.platform;

import javax.annotation.Nonnull;

import jp.melrovio.streaksplayer.enums.DrmType;

public class FireTVPlatform implements STRPlatform {
    FireTVPlatform() {
    }

    @Nonnull
    @Override
    public DrmType getRecommendedDrm() {
        return DrmType.WIDE_VINE;
    }

    @Override
    public boolean isSupportedCompressFormat() {
        return true;
    }

    @Override
    public boolean isSupportedDrm(@Nonnull DrmType type) {
        return true;
    }
}

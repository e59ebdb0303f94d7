// Stand-in for the STREAKS Player SDK's platform.STRPlatform (vendor AAR): what the device supports.
package jp.melrovio.streaksplayer.platform;

import javax.annotation.Nonnull;

import jp.melrovio.streaksplayer.enums.DrmType;

public interface STRPlatform {
    @Nonnull
    DrmType getRecommendedDrm();

    boolean isSupportedCompressFormat();

    boolean isSupportedDrm(@Nonnull DrmType type);
}

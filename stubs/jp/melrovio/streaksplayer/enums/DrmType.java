// Stand-in for the STREAKS Player SDK's enums.DrmType (vendor AAR): the DRM systems a source may use.
package jp.melrovio.streaksplayer.enums;

public enum DrmType {
    WIDE_VINE, PLAY_READY
}

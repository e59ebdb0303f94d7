// Stand-in for the STREAKS Player SDK's ext.drm.StreaksDrmSession (its media3 fork, vendor AAR): only its
// error type, which the SDK's retry rules test for.
package jp.melrovio.streaksplayer.ext.drm;

public interface StreaksDrmSession {
    class DrmSessionException extends Exception {
        public DrmSessionException(Throwable cause) {
            super(cause);
        }
    }
}

// Stand-in for the STREAKS Player SDK's ext.StreaksExoPlaybackException (its media3 fork, vendor AAR): a
// playback error and where it arose (TYPE_SOURCE: loading the media; TYPE_RENDERER: decoding it).
package jp.melrovio.streaksplayer.ext;

import androidx.media3.common.PlaybackException;

public class StreaksExoPlaybackException extends PlaybackException {
    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;
    public static final int TYPE_UNEXPECTED = 2;

    public final int type;

    public StreaksExoPlaybackException(int type, Throwable cause, int errorCode) {
        super(cause == null ? null : cause.getMessage(), cause, errorCode);
        this.type = type;
    }
}

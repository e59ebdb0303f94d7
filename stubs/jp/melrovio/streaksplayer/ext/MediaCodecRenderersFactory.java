// Stand-in for the STREAKS Player SDK's ext.MediaCodecRenderersFactory (its media3 fork, vendor AAR): the
// settings of the player's decoders. Decoding is not rebuilt; the settings are kept.
package jp.melrovio.streaksplayer.ext;

import android.content.Context;

public class MediaCodecRenderersFactory {
    private boolean asynchronousQueueing;

    public MediaCodecRenderersFactory(Context context) {
    }

    public MediaCodecRenderersFactory enableMediaCodecAsynchronousQueueing() {
        asynchronousQueueing = true;
        return this;
    }
}

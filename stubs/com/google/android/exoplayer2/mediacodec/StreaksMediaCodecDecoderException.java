// Stand-in for the STREAKS Player SDK's older ExoPlayer 2 fork (vendor AAR): a decoder error with the codec's
// name, as ExoPlayer 2's MediaCodecDecoderException.
package com.google.android.exoplayer2.mediacodec;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.decoder.DecoderException;

public class StreaksMediaCodecDecoderException extends DecoderException {
    @Nullable
    public final String codecName;

    public StreaksMediaCodecDecoderException(Throwable cause, @Nullable i codecInfo) {
        super("Decoder failed: " + (codecInfo == null ? null : codecInfo.info.name), cause);
        codecName = codecInfo == null ? null : codecInfo.info.name;
    }
}

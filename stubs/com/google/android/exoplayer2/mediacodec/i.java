// Stand-in for the STREAKS Player SDK's older ExoPlayer 2 fork (vendor AAR): its R8-obfuscated name `i` for
// the information about a decoder. Hands on to ExoPlayer 2's MediaCodecInfo.
package com.google.android.exoplayer2.mediacodec;

public final class i {
    public final MediaCodecInfo info;

    public i(MediaCodecInfo info) {
        this.info = info;
    }
}

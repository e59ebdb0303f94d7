// Stand-in for Google's Programmatic Access Library (play-services-pal, not served here): holds the nonce sent
// with ad requests and takes the playback signals. Google's signal collection is not rebuilt: the nonce is an
// opaque random token and the signals are dropped.
package com.google.ads.interactivemedia.pal;

import android.view.MotionEvent;

import java.util.UUID;

public final class NonceManager {
    private final String nonce = UUID.randomUUID().toString().replace("-", "");

    NonceManager() {
    }

    public String getNonce() {
        return nonce;
    }

    public void sendAdClick() {
    }

    public void sendAdTouch(MotionEvent event) {
    }

    public void sendPlaybackStart() {
    }

    public void sendPlaybackEnd() {
    }
}

// Stand-in for the STREAKS Player SDK's imaad.VmapLoadError (vendor AAR): a failed VMAP load, as the IMA SDK's
// AdError with the exception behind it.
package jp.melrovio.streaksplayer.imaad;

import com.google.ads.interactivemedia.v3.api.AdError;

public class VmapLoadError {
    private final AdError error;
    private final Exception cause;

    public VmapLoadError(AdError error, Exception cause) {
        this.error = error;
        this.cause = cause;
    }

    public AdError getError() {
        return error;
    }

    public Exception getCause() {
        return cause;
    }
}

// Stand-in for the STREAKS Player SDK's model.CSAIAdWrapper (vendor AAR): a client-side ad with where it sits in
// the content (seconds; -1 is the end) and the VMAP break it came from.
package jp.melrovio.streaksplayer.model;

import jp.melrovio.streaksplayer.imaad.model.vmap.AdBreak;

public class CSAIAdWrapper {
    public final STRCSAIAd ad;
    public float startOffset;
    public float endOffset;
    public AdBreak adBreak;

    public CSAIAdWrapper(STRCSAIAd ad) {
        this.ad = ad;
    }

    /** The start in milliseconds; the end stays -1. */
    public long getStartOffsetMs() {
        return startOffset == -1f ? -1L : (long) (startOffset * 1000);
    }
}

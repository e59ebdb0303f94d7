// Stand-in for the STREAKS Player SDK's player.STRPalNonceParams (vendor AAR): settings for the Google PAL
// nonce sent with ad requests.
package jp.melrovio.streaksplayer.player;

public class STRPalNonceParams {
    private int nonceLengthLimit;

    public STRPalNonceParams nonceLengthLimit(int nonceLengthLimit) {
        this.nonceLengthLimit = nonceLengthLimit;
        return this;
    }

    public int getNonceLengthLimit() {
        return nonceLengthLimit;
    }
}

// Stand-in for the STREAKS Player SDK's player.STRPalNonceParams (vendor AAR): settings for the Google PAL
// nonce sent with ad requests. The app sets only the length limit; null leaves PAL's own default.
package jp.melrovio.streaksplayer.player;

import java.util.Set;

public class STRPalNonceParams {
    private int nonceLengthLimit;

    public STRPalNonceParams nonceLengthLimit(int nonceLengthLimit) {
        this.nonceLengthLimit = nonceLengthLimit;
        return this;
    }

    public int getNonceLengthLimit() {
        return nonceLengthLimit;
    }

    public String getDescriptionURL() {
        return null;
    }

    public Boolean getIconsSupported() {
        return null;
    }

    public String getOmidPartnerName() {
        return null;
    }

    public String getOmidPartnerVersion() {
        return null;
    }

    public String getPlayerType() {
        return null;
    }

    public String getPlayerVersion() {
        return null;
    }

    public String getPpid() {
        return null;
    }

    public String getSessionId() {
        return null;
    }

    public Set<Integer> getSupportedApiFrameworks() {
        return null;
    }

    public Integer getVideoPlayerHeight() {
        return null;
    }

    public Integer getVideoPlayerWidth() {
        return null;
    }

    public Boolean getWillAdAutoPlay() {
        return null;
    }

    public Boolean getWillAdPlayMuted() {
        return null;
    }
}

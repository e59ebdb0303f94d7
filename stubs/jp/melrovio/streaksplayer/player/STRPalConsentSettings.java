// Stand-in for the STREAKS Player SDK's player.STRPalConsentSettings (vendor AAR): the viewer's consent
// for the Google PAL nonce. Null leaves PAL's own default.
package jp.melrovio.streaksplayer.player;

public class STRPalConsentSettings {
    public Boolean getAllowStorage() {
        return null;
    }

    public Boolean getDirectedForChildOrUnknownAge() {
        return null;
    }
}

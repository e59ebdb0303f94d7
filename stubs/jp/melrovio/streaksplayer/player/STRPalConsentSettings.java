// Stand-in for the STREAKS Player SDK's player.STRPalConsentSettings (vendor AAR): the viewer's consent
// for the Google PAL nonce.
package jp.melrovio.streaksplayer.player;

public class STRPalConsentSettings {
}

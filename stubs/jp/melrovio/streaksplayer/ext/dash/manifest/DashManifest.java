// Stand-in for the STREAKS Player SDK's ext.dash.manifest.DashManifest (its media3 fork, vendor AAR): an MPD as
// media3's parser reads it, with the start time the SDK reads from a SupplementalProperty (-1 without one).
package jp.melrovio.streaksplayer.ext.dash.manifest;

public class DashManifest {
    public final androidx.media3.exoplayer.dash.manifest.DashManifest media3;
    public final long supplementalStartTimeMs = -1;

    public DashManifest(androidx.media3.exoplayer.dash.manifest.DashManifest media3) {
        this.media3 = media3;
    }
}

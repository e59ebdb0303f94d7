// Stand-in for the STREAKS Player SDK's ext.common.TrackGroup (its media3 fork, vendor AAR): media3's
// TrackGroup as the SDK hands it on.
package jp.melrovio.streaksplayer.ext.common;

public class TrackGroup {
    public final int length;
    public final int type;
    private final androidx.media3.common.TrackGroup group;

    public TrackGroup(androidx.media3.common.TrackGroup group) {
        this.group = group;
        this.length = group.length;
        this.type = group.type;
    }

    public Format getFormat(int index) {
        return new Format(group.getFormat(index));
    }
}

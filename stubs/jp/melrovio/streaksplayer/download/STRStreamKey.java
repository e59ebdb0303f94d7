// Stand-in for the STREAKS Player SDK's download.STRStreamKey (vendor AAR): one stream of a downloaded media.
package jp.melrovio.streaksplayer.download;

import java.io.Serializable;

public class STRStreamKey implements Serializable {
    public final int periodIndex;
    public final int groupIndex;
    public final int trackIndex;

    public STRStreamKey(int periodIndex, int groupIndex, int trackIndex) {
        this.periodIndex = periodIndex;
        this.groupIndex = groupIndex;
        this.trackIndex = trackIndex;
    }
}

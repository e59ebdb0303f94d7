// Stand-in for the STREAKS Player SDK's ext.source.MediaLoadData (its media3 fork, vendor AAR): what kind of
// data a load fetched (media3's C.DATA_TYPE_*).
package jp.melrovio.streaksplayer.ext.source;

public class MediaLoadData {
    public final int dataType;

    public MediaLoadData(int dataType) {
        this.dataType = dataType;
    }
}

// Stand-in for the STREAKS Player SDK's model.STRTrackGroup (vendor AAR): one group of tracks of a type
// (1 video, 2 audio, 3 text) with their formats.
package jp.melrovio.streaksplayer.model;

public class STRTrackGroup {
    public final int type;
    public final int id;
    public final STRFormat[] formats;

    public STRTrackGroup(int type, int id, STRFormat[] formats) {
        this.type = type;
        this.id = id;
        this.formats = formats;
    }

    public int getType() {
        return type;
    }

    public STRFormat getFormat(int index) {
        return formats[index];
    }

    public int getLength() {
        return formats.length;
    }
}

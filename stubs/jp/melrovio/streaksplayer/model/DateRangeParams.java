// Stand-in for the STREAKS Player SDK's model.DateRangeParams (vendor AAR): the attributes of one
// EXT-X-DATERANGE tag of an HLS playlist.
package jp.melrovio.streaksplayer.model;

public class DateRangeParams {
    public String id;
    public String rangeClass;
    public String plannedDuration;
    public String scte35Out;

    /** A range that marks an ad break: it carries an SCTE-35 cue-out. */
    public boolean isAdInsertion() {
        return scte35Out != null;
    }
}

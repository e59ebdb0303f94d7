// Stand-in for the STREAKS Player SDK's ext.common.Format (its media3 fork, vendor AAR): the descriptive
// fields of a track's format, copied from media3's Format.
package jp.melrovio.streaksplayer.ext.common;

public class Format {
    public final String id;
    public final String label;
    public final int selectionFlags;
    public final int roleFlags;
    public final String codecs;
    public final int bitrate;
    public final String sampleMimeType;
    public final String language;
    public final int width;
    public final int height;
    public final float frameRate;
    public final int channelCount;
    public final int sampleRate;
    public final int tileCountHorizontal;
    public final int tileCountVertical;

    public Format(androidx.media3.common.Format format) {
        id = format.id;
        label = format.label;
        selectionFlags = format.selectionFlags;
        roleFlags = format.roleFlags;
        codecs = format.codecs;
        bitrate = format.bitrate;
        sampleMimeType = format.sampleMimeType;
        language = format.language;
        width = format.width;
        height = format.height;
        frameRate = format.frameRate;
        channelCount = format.channelCount;
        sampleRate = format.sampleRate;
        tileCountHorizontal = format.tileCountHorizontal;
        tileCountVertical = format.tileCountVertical;
    }
}

package jp.melrovio.streaksplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

import jp.melrovio.streaksplayer.ext.common.Format;

/**
 * Parcelable copy of the descriptive fields of a Format, so a track's format can be placed in a
 * Parcel or Bundle.
 */
public class STRFormat implements Parcelable {

    public static final Creator<STRFormat> CREATOR =
            new Creator<STRFormat>() {

                @Override
                public STRFormat createFromParcel(Parcel in) {
                    return new STRFormat(in);
                }

                @Override
                public STRFormat[] newArray(int size) {
                    return new STRFormat[size];
                }
            };

    /**
     * Marks an unknown numeric field. Values copied from a Format keep whatever markers that
     * Format used.
     */
    public static final int NO_VALUE = -1;

    /** An identifier for the format, or null if unknown or not applicable. */
    public final String id;
    /** The average bandwidth in bits per second, or {@link #NO_VALUE} if unknown or not applicable. */
    public final int bitrate;
    /** The language, or null if unknown or not applicable. */
    public final String language;
    /** Track selection flags. */
    public final int selectionFlags;
    /** Representation roles flags. */
    public final int roleFlags;
    /** The width in pixels, or {@link #NO_VALUE} if unknown or not applicable. */
    public final int width;
    /** The height in pixels, or {@link #NO_VALUE} if unknown or not applicable. */
    public final int height;
    /** The channel count, or {@link #NO_VALUE} if unknown or not applicable. */
    public final int channelCount;
    /** The sample rate in Hertz, or {@link #NO_VALUE} if unknown or not applicable. */
    public final int sampleRate;
    /**
     * The tile counts have no getter here. They are still carried through the Parcel and shown by
     * toString.
     */
    private int tileCountHorizontal;
    private int tileCountVertical;
    /** The frame rate in frames per second, or {@link #NO_VALUE} if unknown or not applicable. */
    public final float frameRate;
    /** The MIME type, or null if unknown. */
    public final String sampleMimeType;
    /** Codecs of the format, or null if unknown or not applicable. */
    public final String codecs;

    /** The human-readable label, or {@code null} if unknown or not applicable. */
    public final String label;


    /**
     * Copies field by field. String fields are shared references and numbers are copied as they
     * are.
     */
    public STRFormat(Format format) {
        this.id = format.id;
        this.label = format.label;
        this.selectionFlags = format.selectionFlags;
        this.roleFlags = format.roleFlags;
        this.codecs = format.codecs;
        this.bitrate = format.bitrate;
        this.sampleMimeType = format.sampleMimeType;
        this.language = format.language;
        this.width = format.width;
        this.height = format.height;
        this.frameRate = format.frameRate;
        this.channelCount = format.channelCount;
        this.sampleRate = format.sampleRate;
        this.tileCountHorizontal = format.tileCountHorizontal;
        this.tileCountVertical = format.tileCountVertical;
    }

    /**
     * Reads must follow exactly the order used by writeToParcel. A Parcel is read by position
     * only, so reordering or inserting a read shifts every later value into the wrong field.
     */
    public STRFormat(Parcel in) {
        id = in.readString();
        label = in.readString();
        selectionFlags = in.readInt();
        roleFlags = in.readInt();
        codecs = in.readString();
        bitrate = in.readInt();
        sampleMimeType = in.readString();
        language = in.readString();
        width = in.readInt();
        height = in.readInt();
        frameRate = in.readFloat();
        channelCount = in.readInt();
        sampleRate = in.readInt();
        tileCountHorizontal = in.readInt();
        tileCountVertical = in.readInt();
    }

    @Override
    public String toString() {
        return "STRFormat{" +
                "id='" + id + '\'' +
                ", label='" + label + '\'' +
                ", selectionFlags=" + selectionFlags +
                ", roleFlags=" + roleFlags +
                ", sampleMimeType='" + sampleMimeType + '\'' +
                ", codecs='" + codecs + '\'' +
                ", bitrate=" + bitrate +
                ", language='" + language + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", frameRate=" + frameRate +
                ", channelCount=" + channelCount +
                ", sampleRate=" + sampleRate +
                ", tileCountHorizontal=" + tileCountHorizontal +
                ", tileCountVertical=" + tileCountVertical +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(label);
        dest.writeInt(selectionFlags);
        dest.writeInt(roleFlags);
        dest.writeString(codecs);
        dest.writeInt(bitrate);
        dest.writeString(sampleMimeType);
        dest.writeString(language);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeFloat(frameRate);
        dest.writeInt(channelCount);
        dest.writeInt(sampleRate);
        dest.writeInt(tileCountHorizontal);
        dest.writeInt(tileCountVertical);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }
}

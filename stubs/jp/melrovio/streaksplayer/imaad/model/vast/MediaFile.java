// Stand-in for the STREAKS Player SDK's imaad.model.vast.MediaFile (vendor AAR): one media file of a linear ad.
package jp.melrovio.streaksplayer.imaad.model.vast;

import android.text.TextUtils;

import java.io.Serializable;

import jp.melrovio.streaksplayer.imaad.model.MimeType;
import jp.melrovio.streaksplayer.imaad.xml.XMLObject;

public class MediaFile implements Serializable {
    public final String uri;
    public final MimeType type;
    public final String delivery;
    public final int bitrate;
    public final int width;
    public final int height;

    public MediaFile(XMLObject xml) {
        uri = xml.getText();
        type = new MimeType(uri == null ? "" : uri, xml.getStringOrDefault("type", null));
        delivery = xml.getStringOrDefault("delivery", null);
        bitrate = xml.getIntOrDefault("bitrate", 0);
        width = xml.getIntOrDefault("width", 0);
        height = xml.getIntOrDefault("height", 0);
    }

    /** A progressive file with a URI. */
    public boolean isValid() {
        return !TextUtils.isEmpty(uri) && !"streaming".equals(delivery);
    }

    @Override
    public String toString() {
        return "MediaFile{uri=" + uri + ", type=" + type.getTypeStr() + ", bitrate=" + bitrate + "}";
    }
}

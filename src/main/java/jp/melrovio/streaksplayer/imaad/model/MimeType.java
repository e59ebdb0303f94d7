/*
 * Sorts a MIME type string, together with the media URL, into one fixed category while keeping the
 * original string. An empty or unmatched type becomes UNKNOWN. "video/mp4" is split into two
 * categories by whether the URL starts with "rtmp".
 */
package jp.melrovio.streaksplayer.imaad.model;

import android.text.TextUtils;

public class MimeType {

    /**
     * Category chosen once by the constructor; it is never null after construction.
     */
    private MimeTypes type;
    /**
     * Raw type text exactly as given, possibly null or empty; LinearAd matches this text against
     * its list of playable type strings.
     */
    private String typeStr;

    public MimeType(String url, String type){
        typeStr = type;
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("application/x-shockwave-flash")) {
                this.type = MimeTypes.FLASH;
            } else if (type.equals("video/avi")) {
                this.type = MimeTypes.AVI;
            } else if (type.equals("video/mp4")) {
                // The url is read only on this branch, so it must be non-null when the type is
                // "video/mp4".
                if (url.startsWith("rtmp")) {
                    this.type = MimeTypes.MP4_RTMP;
                } else {
                    this.type = MimeTypes.MP4;
                }
            } else if (type.equals("video/ogg")) {
                this.type = MimeTypes.OGG;
            } else if (type.equals("video/webm")) {
                this.type = MimeTypes.WEB_M;
            } else if (type.equals("video/quicktime")) {
                this.type = MimeTypes.QUICK_TIME;
            } else if(type.equals("video/flv") || type.equals("video/x-flv")){
                this.type = MimeTypes.FLASH_VIDEO;
            } else if(type.equals("video/3gpp")){
                this.type = MimeTypes._3GPP;
            } else if(type.equals("video/x-ms-wmv")){
                this.type = MimeTypes.WMV;
            } else {
                this.type = MimeTypes.UNKNOWN;
            }
        } else {
            this.type = MimeTypes.UNKNOWN;
        }
    }

    public MimeTypes getType() {
        return type;
    }

    public String getTypeStr() {
        return typeStr;
    }

    /**
     * Categories the constructor chooses from; TEXT is never assigned by it.
     */
    public enum MimeTypes {
        TEXT,
        FLASH,
        AVI,
        MP4,
        MP4_RTMP,
        OGG,
        WEB_M,
        QUICK_TIME,
        _3GPP,
        FLASH_VIDEO,
        WMV,
        UNKNOWN;

        private String type;

        public String getTypeStr(){
            return type;
        }
    }

}

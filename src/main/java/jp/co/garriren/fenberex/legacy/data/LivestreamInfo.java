/*
 * Livestream status read by Gson: a last-update string and a Live block. Live holds playing state,
 * interval, video and alternate and error images. Video chooses its ad URL and resolution list
 * from two possible sources each, preferring the more specific one.
 */
package jp.co.garriren.fenberex.legacy.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.co.garriren.fenberex.legacy.data.banner.AdUrl;
import lombok.Getter;
import lombok.Setter;

public class LivestreamInfo {

    @Getter
    @Expose
    private String lastupdate;
    @Getter
    @Expose
    private Live live;

    public static class Live {

        @Getter
        @Expose
        private boolean isPlaying;
        @Getter
        @Expose
        private int interval;
        @Getter
        @Expose
        private Video video;
        @Getter
        @Expose
        private Image alt;
        @Expose
        private Image error;

        /**
         * Returns the error image's medium URL, or null when no error image was sent.
         */
        public String getImageError() {
            if (error != null) {
                return error.medium;
            }

            return null;
        }
    }

    public static class Image {

        @Getter
        @Expose
        private String medium;
    }

    public static class Video {

        @Getter
        @Expose
        @SerializedName(value = "id")
        private String id;

        @Getter
        @Expose
        @SerializedName("source")
        private String source;

        @Getter
        @Setter
        @Expose
        @SerializedName("sources")
        private List<ResolutionUrl> sources;

        @Getter
        @Expose
        @SerializedName("sources_sp")
        private List<ResolutionUrl> sourcessp;

        @Expose
        @SerializedName("ad")
        private String ad;

        @Expose
        @SerializedName("ad_url")
        private AdUrl adUrl;

        /**
         * Prefers the nested ad_url object's URL when both it and its URL are non-null; otherwise
         * returns the plain "ad" string, which may itself be null.
         */
        public String getAdUrl() {
            if (adUrl != null && adUrl.getUrl() != null) {
                return adUrl.getUrl();
            }

            return ad;
        }

        /**
         * Uses sources_sp when it has at least one entry. Otherwise it falls back to sources,
         * which may be null or empty, so callers must check.
         */
        public List<ResolutionUrl> getSourcesResolution() {
            return sourcessp != null && !sourcessp.isEmpty() ? sourcessp : sources;
        }
    }
}

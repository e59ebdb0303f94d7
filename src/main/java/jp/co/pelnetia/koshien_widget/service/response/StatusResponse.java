/*
 * Holds a status response whose JSON keys are mapped to fields by Gson @SerializedName, with
 * Lombok @Data filling in any accessors not written here. Several getters reshape the raw data:
 * status and refresh are kept as strings but read back as ints with fallback values, and the
 * bucket is exposed only as its Android string. The nested App, Message, Bucket, PlayCountUrl and
 * AdTagUrl types hold the nested JSON objects as immutable values. The single p_view flag answers
 * both fullscreen-only questions.
 */
package jp.co.pelnetia.koshien_widget.service.response;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * ステータスのレスポンス
 */
@Data
public class StatusResponse {

    /** ステータス */
    private String status;
    /** メインメッセージ */
    private String main;
    /** 画像URL */
    @SerializedName("imgURL")
    private String imgURL;
    /** リンクURL */
    @SerializedName("linkURL")
    private String linkURL;
    /** Analytics ON/OFF フラグ */
    @SerializedName("Analytics")
    private Boolean analytics;
    /** Playback ON/OFF フラグ */
    @SerializedName("playback")
    private Boolean playback;
    /** バケット情報 */
    @SerializedName("bucket")
    private Bucket bucket;
    /** アプリのバージョンとメッセージ */
    @SerializedName("APPS")
    private App app;
    /** 次回データ更新までの秒数 */
    @SerializedName("refresh")
    private String refresh;
    /** PlayCount */
    @SerializedName("playCountUrl")
    private PlayCountUrl playCountUrl;
    /**About AdTag */
    @SerializedName("adTagUrl")
    private AdTagUrl adTagUrl;
    /** AnalyticsDetails */
    @SerializedName("AnalyticsDetails")
    private Boolean analyticsDetails;
    /** イニング表示フラグ */
    @SerializedName("showInning")
    private boolean isShowGameInning;
    /** 動画フルスクリーンフラグ */
    @SerializedName("p_view")
    private Boolean isFullscreenOnlyPlayer;

    /**
     * Integer.parseInt throws NumberFormatException for null as well as for non-numeric text, so
     * both cases fall back to 1; for example "3" gives 3, while null or "abc" gives 1.
     */
    public int getStatus() {
        int status = 1;
        try {
            status = Integer.parseInt(this.status);
        }catch (NumberFormatException ignore) {
            // 設定されてないので何もしない
        }
        return status;
    }

    public String getBucket() {
        String androidBucket = null;
        if (bucket != null) {
            androidBucket = bucket.android;
        }
        return androidBucket;
    }

    /**
     * Bucket's fields are final, so a new instance is built that keeps the old iOS value; when no
     * bucket exists yet the call changes nothing.
     */
    public void setBucket(String androidBucketStr) {
        if (bucket != null) {
            bucket = new Bucket(bucket.ios, androidBucketStr);
        }
    }

    public App getApp() {
        return app;
    }

    public String getImgURL() {
        return imgURL;
    }

    public String getLinkURL() {
        return linkURL;
    }

    public Boolean getAnalytics() {
        return analytics;
    }

    public Boolean getPlayback() {
        return playback;
    }

    public Boolean getAnalyticsDetails() {
        return analyticsDetails;
    }

    public String getMain() {
        return main;
    }

    /**
     * Reads the same field as isShowGameInning, so both return the same value.
     */
    public boolean isShowInning() {
        return isShowGameInning;
    }

    /**
     * Falls back to 86400 seconds, one day, when the value is absent or not an integer; for
     * example "600" gives 600, while "" gives 86400.
     */
    public int getRefresh() {
        /** 1日 60 * 60 * 24 */
        int refresh = 86400;
        try {
            if (this.refresh != null) {
                refresh = Integer.parseInt(this.refresh);
            }
        }catch (NumberFormatException e) {

        }
        return refresh;
    }

    public PlayCountUrl getPlayCountUrl() {
        return playCountUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMain(String main) {
        this.main = main;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public void setLinkURL(String linkURL) {
        this.linkURL = linkURL;
    }

    public void setAnalytics(Boolean analytics) {
        this.analytics = analytics;
    }

    public void setPlayback(Boolean playback) {
        this.playback = playback;
    }

    public void setApp(App app) {
        this.app = app;
    }

    public void setRefresh(String refresh) {
        this.refresh = refresh;
    }

    public void setPlayCountUrl(PlayCountUrl playCountUrl) {
        this.playCountUrl = playCountUrl;
    }

    public AdTagUrl getAdTagUrl() {
        return adTagUrl;
    }

    public void setAnalyticsDetails(Boolean analyticsDetails) {
        this.analyticsDetails = analyticsDetails;
    }

    public void setAdTagUrl(AdTagUrl adTagUrl) {
        this.adTagUrl = adTagUrl;
    }


    public void setShowGameInning(boolean showInning) {
        isShowGameInning = showInning;
    }

    public boolean isShowGameInning() {
        return isShowGameInning;
    }

    /**
     * Returns the raw wrapper, which is null when p_view was missing; the isFullscreenOnly methods
     * below turn that null into false.
     */
    public Boolean getIsFullscreenOnlyPlayer() {
        return isFullscreenOnlyPlayer;
    }

    public void setIsFullscreenOnlyPlayer(Boolean fullscreenOnlyPlayer) {
        isFullscreenOnlyPlayer = fullscreenOnlyPlayer;
    }

    /**
     * LIVE動画のフルスクリーン再生のみ可能かどうか
     * @return boolean true: LIVE動画のフルスクリーン再生のみ false: 全ての再生方法可能
     */
    public boolean isFullscreenOnlyLive() {
        // The null check comes first because unboxing a null Boolean would throw
        // NullPointerException.
        return isFullscreenOnlyPlayer != null && isFullscreenOnlyPlayer;
    }

    /**
     * Video 動画のフルスクリーン再生のみ可能かどうか
     * @return boolean true: Video 動画のフルスクリーン再生のみ false: 全ての再生方法可能
     */
    public boolean isFullscreenOnlyVideo() {
        // Reads the same p_view flag as isFullscreenOnlyLive, so the two methods always agree.
        return isFullscreenOnlyPlayer != null && isFullscreenOnlyPlayer;
    }

    @Data
    public final class Bucket {
        private final String ios;
        private final String android;
    }

    @Data
    public final class App {

        @SerializedName("Android")
        private final String android;

        /**
         * The forced-version string comes from the "Android-forcing-version" key, separate from
         * the plain "Android" value above.
         */
        @SerializedName("Android-forcing-version")
        private final String version;

        @SerializedName("message")
        private final Message message;
    }

    @Data
    public final class Message {

        @SerializedName("Title")
        private final String title;

        @SerializedName("Message")
        private final String content;
    }

    @Data
    public final class PlayCountUrl {
        /**
         * Has the same shape as AdTagUrl, reading the "iOS" and "Android" keys.
         */
        @SerializedName("iOS")
        private final String ios;

        @SerializedName("Android")
        private final String android;
    }

    @Data
    public final class AdTagUrl {
        @SerializedName("iOS")
        private final String ios;

        @SerializedName("Android")
        private final String android;
    }

}

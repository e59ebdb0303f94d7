/*
 * Shared string constants for the video player library: a timestamp pattern, a fallback
 * configuration URL with its key, player type values, video parameter names and a language code.
 */
package jp.co.zenneno.videoplayerlib;

public final class CommonConstants {

    //日付のフォーマット
    public static final String STR_TIME_FORMAT_yyMMddHHmmss = "yyMMddHHmmss";
    public static final String STR_FALLBACK_URL = "https://player-config.example/fallback.json";
    public static final String STR_KEY_URL = "url";

    //Player Type
    public final static String STR_VAL_PLAYER_TYPE_VOD_CSAI = "vod_csai";
    public final static String STR_VAL_PLAYER_TYPE_VOD_SSAI = "vod_ssai";
    public final static String STR_VAL_PLAYER_TYPE_LIVE_DAI = "dai";
    /**
     * The client-side live type's value is "live", unlike the VOD values, so match on the constant
     * rather than on its name.
     */
    public final static String STR_VAL_PLAYER_TYPE_LIVE_CSAI = "live";

    //VideoCloud param
    public static final String STR_REF_ID = "reference_id";
    public static final String STR_ID = "id";

    //valid params for streaks
    public static final String STR_ANDROID_APP = "android_app";

    public final static String STR_IMA_SDK_LANGUAGE = "ja";


}

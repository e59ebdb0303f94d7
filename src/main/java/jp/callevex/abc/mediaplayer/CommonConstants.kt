/*
 * Shared string constants for the media player module: the IMA SDK language code, JSON field
 * names, player-type values, a timestamp pattern, a fallback metadata URL, ad tag query keys and
 * keys into the media's custom data. Other code compares against or looks up by these values, so
 * changing one changes what input is matched.
 */
package jp.callevex.abc.mediaplayer

object CommonConstants {

    const val STR_IMA_SDK_LANGUAGE = "ja"

    const val STR_ID: String = "id"
    const val STR_REF_ID = "reference_id"
    const val STR_ANDROID_APP = "android_app"
    const val STR_KEY_URL = "url"
    /**
     * These four values are the accepted player types: the two VOD types differ only by suffix,
     * while the live types are the plain words "live" and "dai".
     */
    const val STR_VAL_PLAYER_TYPE_VOD_SSAI = "vod_ssai"
    const val STR_VAL_PLAYER_TYPE_VOD_CSAI = "vod_csai"
    const val STR_VAL_PLAYER_TYPE_LIVE_CSAI = "live"
    const val STR_VAL_PLAYER_TYPE_LIVE_DAI = "dai"
    /**
     * This pattern gives 12 digits: a two-digit year, then month, day, 24-hour hour, minute and
     * second.
     */
    const val STR_TIME_FORMAT_yyMMddHHmmss = "yyMMddHHmmss"

    const val STR_FALLBACK_URL = "https://live-fallback.example/fallback_metadata.json"

    /**
     * Both values begin with a colon, so concatenating one onto another string yields a suffixed
     * value; the name marks which Android API level each belongs to.
     */
    const val DAI_SR_ANDROID_API_26 = ":4000000"
    const val DAI_SR_ANDROID_API_25 = ":1000000"

    /**
     * Query keys used when building an ad tag.
     */
    const val AD_TAG_KEY_IU: String = "iu"
    const val AD_TAG_KEY_DAI_SR = "dai-sr"
    const val AD_TAG_KEY_DAI_AUP = "dai-aup"
    const val AD_TAG_KEY_DAI_AH = "dai-ah"
    const val AD_TAG_KEY_CUST_PARAMS: String = "cust_params"

    /**
     * Keys read from the media's custom data map.
     */
    const val STREAKS_MEDIA_CUSTOM_DATA_KEY_RENDITION = "rendition"
    const val STREAKS_MEDIA_CUSTOM_DATA_KEY_IS_LIVE = "is_live"
    const val STREAKS_MEDIA_CUSTOM_DATA_KEY_DAI_SR: String = "dai_sr"
    const val STREAKS_MEDIA_CUSTOM_DATA_KEY_DAI_AUP = "dai-aup"
    const val STREAKS_MEDIA_CUSTOM_DATA_KEY_DAI_ASSET_KEY = "dai_asset_key"
    const val STREAKS_MEDIA_CUSTOM_DATA_KEY_DAI_IS_POST_AD = "is_post_ad"
    const val STREAKS_MEDIA_CUSTOM_DATA_KEY_DAI_IS_AD = "is_ad"
    const val STREAKS_MEDIA_CUSTOM_DATA_KEY_VK_PAGECATEGORY = "vk_pagecategory"
    const val STREAKS_MEDIA_CUSTOM_DATA_KEY_DAI_AD_CATEGORY = "ad_category"
    const val STREAKS_MEDIA_CUSTOM_DATA_KEY_DAI_REMOTE_ASSETS = "remote_assets"
    const val STREAKS_MEDIA_CUSTOM_DATA_KEY_STILL_IMAGE_URL = "still_image_url"
}

/*
 * Provides small string helpers and builds ad request URLs by filling macro placeholders. Each ad
 * URI getter looks up the category's ad URI info in AppConfig and reads "vk_pagecategory" from the
 * media's custom data. It then hands the chosen URI to convertUrl, which replaces the known macros
 * in a fixed order and finally strips any leftover {word} macro.
 */
package jp.callevex.abc.mediaplayer.utils

import android.content.Context
import android.text.TextUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random
import jp.melrovio.streaksplayer.model.STRMedia
import jp.callevex.abc.mediaplayer.data.models.AppConfig
import jp.callevex.abc.mediaplayer.data.models.MediaPlayerParams
import kotlin.jvm.JvmStatic

object Util {
    /**
     * Removes leading and trailing characters whose code is at most ' ', meaning spaces and
     * control characters. index1 first moves forward; at the first kept character start flips, and
     * index2 then moves backward. For "  ab\n", index1 stops at 2 and index2 at 3, giving "ab".
     * For an all-blank input, index1 passes index2 and the result is "".
     */
    @JvmStatic

    fun trim(string: String): String {
        if (isEmpty(string)) {
            return string
        }

        val seq1 = string

        var index1 = 0
        var index2 = seq1.length - 1
        var start = false

        while (index1 <= index2) {
            val index: Int = if (start) index2 else index1
            val match = seq1[index] <= ' '

            if (start) {
                if (!match) {
                    break
                }
                index2--
            } else if (match) {
                index1++
            } else {
                start = true
            }
        }

        return seq1.subSequence(index1, index2 + 1).toString()
    }

    /**
     * Builds a new SimpleDateFormat with Locale.JAPAN on every call, so each call pays for parsing
     * the pattern. An invalid pattern throws IllegalArgumentException.
     */
    @JvmStatic

    fun getString(date: Date, format: String): String {
        return SimpleDateFormat(format, Locale.JAPAN).format(date)
    }

    @JvmStatic

    fun isEmpty(string: String?): Boolean {
        return string == null || string.isEmpty()
    }

    /**
     * An empty or null string always gives false, even when other is empty too.
     */
    @JvmStatic

    fun stringEquals(string: String, other: String, ignoreCase: Boolean): Boolean {
        if (isEmpty(string)) {
            return false
        }

        return if (ignoreCase) string.equals(other, ignoreCase = true) else string == other
    }



    private val URLENCODE_CHARSET = "UTF-8"
    private val AD_REFERRER_URL = "https://referrer.example/video/"
    private val AD_DESCRIPTION_URL = "https://description.example/page/"


    /**
     * Null input returns null and an empty URI returns "", so callers can tell a missing URI from
     * a blank one. Placeholders absent from the URI are left untouched.
     */
    fun convertUrl(context: Context, orgAdUrl: String?, videoRefId: String, pageCategory: String? = null, customDataVkPageCategory:String? = null): String? {
        if (orgAdUrl == null) return null

        if (TextUtils.isEmpty(orgAdUrl)){
            return ""; //nothing to do
        }

        // Read once here, but replaced by the uuid, or "" when that is null, only when {idfa_adid}
        // is present and tracking is opted out.
        var adId = DeviceInfoUtil.instance.getAdID();
        var logicUrl = orgAdUrl;

        if(logicUrl.contains("{device}")){
            logicUrl = logicUrl.replace("{device}", "android_app");
        }

        if(logicUrl.contains("[referrer_url]")){
            logicUrl = logicUrl.replace("[referrer_url]", AD_REFERRER_URL);
        }

        if(logicUrl.contains("{pageUrl}")){
            logicUrl = logicUrl.replace("{pageUrl}", AD_REFERRER_URL);
        }

        if(logicUrl.contains("[description_url]")){
            logicUrl = logicUrl.replace("[description_url]", AD_DESCRIPTION_URL);
        }

        if(logicUrl.contains("{pod}")){
            logicUrl = logicUrl.replace("{pod}", "1"); // always fix 1
        }

        if(logicUrl.contains("{pmxd}")){
            logicUrl = logicUrl.replace("{pmxd}", "");
        }
        // A random integer from 0 to 999999998, not a clock time. It is drawn even when
        // [timestamp] is absent.
        var timestamp = Random().nextInt(999999999).toString();

        if(logicUrl.contains("[timestamp]")){
            logicUrl = logicUrl.replace("[timestamp]", timestamp);
        }

        if(logicUrl.contains("{rdid}")){
            // The "optout" value from getAdID gives rdid "0", and {is_lat} below then becomes "1".
            var rdid = if(DeviceInfoUtil.instance.getAdID() == "optout") "0" else DeviceInfoUtil.instance.getAdID();
            logicUrl = logicUrl.replace("{rdid}", rdid);
        }

        if(logicUrl.contains("{idtype}")){
            logicUrl = logicUrl.replace("{idtype}", "adid");
        }

        if(logicUrl.contains("{is_lat}")){
            var isLat = if(DeviceInfoUtil.instance.getAdID() == "optout") "1" else "0";
            logicUrl = logicUrl.replace("{is_lat}", isLat);
        }

        if(logicUrl.contains("{device}")){
            logicUrl= logicUrl.replace("{device}", "android_app");
        }

        if(logicUrl.contains("{idfa_adid}")){
            // fall back to the local uuid when ad tracking is opted out
            if(DeviceInfoUtil.instance.getAdID() == "optout") {
                adId = DeviceInfoUtil.instance.uuid?: ""
            }
            logicUrl = logicUrl.replace("{idfa_adid}", adId);
        }

        /*
         {birth}, {gender}, {address} are empty string

         {pagecategory} comes from the custom data or the page category
        */
        if(logicUrl.contains("{refId}")){
            logicUrl = logicUrl.replace("{refId}", videoRefId);
        }

        if(logicUrl.contains("{birth}")){
            logicUrl = logicUrl.replace("{birth}", "");
        }

        if(logicUrl.contains("{gender}")){
            logicUrl = logicUrl.replace("{gender}", "");
        }

        if(logicUrl.contains("{address}")){
            logicUrl = logicUrl.replace("{address}", "");
        }

        if(logicUrl.contains("{pagecategory}")){
            // Custom data wins over the player's page category, and "" is used when both are null.
            logicUrl = logicUrl.replace("{pagecategory}", customDataVkPageCategory?: pageCategory?: "");
        }

        //remove invalid macro
        val regex = Regex("(?i)\\{\\w+\\}")// regex for any valid macro {your_macro_name(case-insensitive)}
        // Clears any remaining {word} macro. For example, "a={foo}&b=[x]" becomes "a=&b=[x]".
        // Square-bracket placeholders and braces holding non-word characters such as "-" are kept.
        logicUrl = logicUrl.replace(regex, "");

        return logicUrl;
    }

    //get pre vod ad uri from app config.
    public fun getPreVodAdUri(context: Context, category: String, videoRefId: String, mediaPlayerParams: MediaPlayerParams, strMedia: STRMedia): String? {
        // When AppConfig has no info for the category, adUriInfo is null and the call returns
        // null. A custom data value of any type is turned into text by toString.
        val adUriInfo = AppConfig.instance.getAdUriInfo(category);
        val customDataVkPageCategory = strMedia.customData["vk_pagecategory"]?.toString();

        return convertUrl(context, adUriInfo?.preVodAdUri, videoRefId, mediaPlayerParams.pageCategory, customDataVkPageCategory )
    }

    /**
     * Same as getPreVodAdUri but uses postVodAdUri.
     */
    fun getPostVodAdUri(context: Context, category: String, videoRefId: String, mediaPlayerParams: MediaPlayerParams, strMedia: STRMedia): String? {
        val adUriInfo = AppConfig.instance.getAdUriInfo(category);
        val customDataVkPageCategory = strMedia.customData["vk_pagecategory"]?.toString();

        return convertUrl(context, adUriInfo?.postVodAdUri, videoRefId, mediaPlayerParams.pageCategory, customDataVkPageCategory );
    }

    /**
     * Same lookup, using preLiveAdUri for live playback.
     */
    fun getPreLiveAdUri(context: Context, category: String, videoRefId: String, mediaPlayerParams: MediaPlayerParams, strMedia: STRMedia): String? {
        val adUriInfo = AppConfig.instance.getAdUriInfo(category);
        val customDataVkPageCategory = strMedia.customData["vk_pagecategory"]?.toString();

        return convertUrl(context, adUriInfo?.preLiveAdUri, videoRefId, mediaPlayerParams.pageCategory, customDataVkPageCategory );
    }
}

/*
 * Holds one config entry's ad tag XML URL, log base URL and player log URL list; the constants are
 * the element paths that AppConfigXmlParser reads them from.
 */
package jp.co.zenneno.videoplayerlib.data.entities;

import java.util.ArrayList;

/**
 * アプリ内共通設定情報用Entity
 */
public class AppConfigEntity {
    public static final String STR_ELEMENT_AD_TAG_XML_URL = "adTagXmlUrl/android";
    public static final String STR_ELEMENT_LOG_BASE_URL = "abcLogBaseUrl/android";
    public static final String STR_ELEMENT_PLAYER_LOG_URL = "abcPlayerLogUrl";

    public String adTagXmlUrl;
    public String logBaseUrl;
    public ArrayList<String> logPlayUrls = new ArrayList<String>();
}

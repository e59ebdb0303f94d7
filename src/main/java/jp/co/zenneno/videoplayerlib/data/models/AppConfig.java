/*
 * Process-wide holder for parsed configuration: one lazily created instance keeps the map of
 * config entries and the map of ad URI sets, and each setter replaces its map wholesale.
 * getAppConfigEntity and getAdUri return null while their map is unset.
 */
package jp.co.zenneno.videoplayerlib.data.models;

import java.util.Map;

import jp.co.zenneno.videoplayerlib.data.entities.AppConfigEntity;

/**
 * アプリ内共通設定情報
 */
public class AppConfig {
    private static AppConfig appConfig;

    public static AppConfig getInstance() {
        // The instance is created on the first call and reused afterwards; the private constructor
        // makes this the only way to get one.
        if (appConfig == null) {
            appConfig = new AppConfig();
        }
        return appConfig;
    }

    /** パースする対象キーにつけるキー（ライブ、VOD共通設定）*/
    public static final String STR_KEY_CONFIG_PLAYER = "player";

    public static final String STR_KEY_AD_CATEGORY_DEFAULT = "default";


    /** パースした値Config情報の保持対象 */
    private Map<String, AppConfigEntity> appConfigEntities;

    /** 広告URIキー情報 */
    private Map<String, AdUriInfo> adUris;

    /**
     * コンストラクタ
     */
    private AppConfig() {}

    /**
     * Config情報設定
     */
    public void setAppConfigEntities(Map<String, AppConfigEntity> appConfigEntities) {
        this.appConfigEntities = appConfigEntities;
    }

    /**
     * 設定したConfig情報取得
     * @param key キー
     * @return appConfigEntity アプリ内共通設定情報
     */
    public AppConfigEntity getAppConfigEntity(String key) {
        if (appConfigEntities != null) {
            return appConfigEntities.get(key);
        } else {
            return null;
        }
    }

    /**
     * 広告URIのカテゴリデータ設定
     * @param adUris
     */
    public void setAdUris(Map<String, AdUriInfo> adUris) {
        this.adUris = adUris;
    }

    /**
     * 広告URI取得
     * @param id 広告設定ID（番組のadConfigIdとマッチング用）
     * @return 広告URI
     */
    public AdUriInfo getAdUri(String id) {
        if (adUris == null) {
            return null;
        }
        // Falls back to the entry keyed "default" when the id has no entry; e.g. id "x" absent
        // with "default" present returns the default set, and with neither present the result is
        // null.
        AdUriInfo adUriInfo = adUris.get(id);
        if (adUriInfo == null) {
            adUriInfo = adUris.get(STR_KEY_AD_CATEGORY_DEFAULT);
        }
        return adUriInfo;
    }

    /**
     * 広告タグXMLのURL取得
     * @return adTagXmlUrl
     */
    public String getadTagXmlUrl() {
        AppConfigEntity configEntity = getAppConfigEntity(STR_KEY_CONFIG_PLAYER);
        // Returns "" when there is no "player" entry, including before setAppConfigEntities is
        // called; an entry whose adTagXmlUrl was never set yields null.
        if (configEntity == null) { return ""; }
        return configEntity.adTagXmlUrl;
    }
}

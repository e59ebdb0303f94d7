/*
 * Process-wide singleton holding the ad URI map and the config entity map, both null until their
 * setters run. Lookups read whatever map was last set.
 */
package jp.callevex.abc.mediaplayer.data.models

import jp.callevex.abc.mediaplayer.data.entities.AppConfigEntity

/**
 * @Description アプリ設定
 */
class AppConfig private constructor() {
    companion object {
        @JvmStatic
        val instance: AppConfig
            get() = appConfig
        const val STR_KEY_AD_CATEGORY_DEFAULT = "default"
        const val STR_KEY_CONFIG_PLAYER = "player"
        private var appConfig = AppConfig()
    }

    private var adUris: Map<String, AdUriInfo>? = null
    private var appConfigEntities: Map<String, AppConfigEntity>? = null

    fun setAppConfigEntities(appConfigEntities: Map<String, AppConfigEntity>?) {
        this.appConfigEntities = appConfigEntities
    }

    fun getAppConfigEntity(key: String): AppConfigEntity? {
        appConfigEntities?.let {
            it[key]?.let { appConfigEntity ->
                return appConfigEntity
            }
        }

        return null
    }

    fun setAdUris(adUris: Map<String, AdUriInfo>?) {
        this.adUris = adUris
    }

    /**
     * Returns null when no map is set or when neither the key nor "default" is present. For
     * example, a missing key "x" yields adUris["default"].
     */
    fun getAdUriInfo(key: String): AdUriInfo? {
        if (adUris == null) {
            return null
        }

        return adUris?.get(key) ?: adUris?.get(STR_KEY_AD_CATEGORY_DEFAULT)
    }

    /**
     * 広告リクエストURL取得
     */
    val adTagXmlUrl: String?
        get() {
            // A missing map or missing "player" entry gives "", but a present entity whose
            // adTagXmlUrl is unset gives null.
            appConfigEntities?.let {
                it[STR_KEY_CONFIG_PLAYER]?.let { appConfigEntity ->
                    return appConfigEntity.adTagXmlUrl
                }
            }

            return  ""
        }
}

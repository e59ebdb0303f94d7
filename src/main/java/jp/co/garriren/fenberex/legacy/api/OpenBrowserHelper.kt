/*
 * Defines a Retrofit endpoint that fetches the static open_browser.json settings as an OpenBrowser
 * object.
 */
package jp.co.garriren.fenberex.legacy.api

import jp.co.garriren.fenberex.legacy.data.OpenBrowser
import retrofit2.Call
import retrofit2.http.GET

/**
 * ブラウザで開く設定のjsonファイル取得のためのHelper
 */
interface OpenBrowserHelper {
    /**
     * The relative path resolves against the Retrofit base URL, and the returned Call runs only
     * when executed or enqueued.
     */
    @GET("static/open_browser.json")
    fun getOpenBrowser(): Call<OpenBrowser>
}

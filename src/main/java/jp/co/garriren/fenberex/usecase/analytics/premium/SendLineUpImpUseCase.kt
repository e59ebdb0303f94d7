/*
 * Contract with four entry points (web view, push, app, external), each taking a source URL.
 */
package jp.co.garriren.fenberex.usecase.analytics.premium

interface SendLineUpImpUseCase {
    fun fromWebView(fromUrl: String)
    fun fromPush(fromUrl: String)
    fun fromApp(fromUrl: String)
    fun fromExternal(fromUrl: String)
}

package jp.callevex.abc.mediaplayer.shared.api

import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.okhttp.OkHttp

/**
 * Provides the HTTP client engine (OkHttp)
 */
object HttpClientEngineProvider {
    /**
     * Every call creates a new engine, so repeated calls do not share one.
     */
    fun provide(): HttpClientEngine = OkHttp.create()
}

package jp.callevex.abc.mediaplayer.shared.di

import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngine
import jp.callevex.abc.mediaplayer.shared.api.HttpClientFactory
import jp.callevex.abc.mediaplayer.shared.api.RelatedVideosApi
import jp.callevex.abc.mediaplayer.shared.api.RelatedVideosApiImpl

/**
 * Dependency injection module for API-related classes
 * This class provides a centralized place to create and configure all API-related dependencies
 */
class ApiModule(
    private val httpClientEngine: HttpClientEngine,
    private val enableLogging: Boolean = false
) {
    
    /**
     * Provides the HTTP client built on the configured engine and logging setting
     */
    fun provideHttpClient(): HttpClient {
        // Every client from this module uses the engine and logging flag fixed when the module was
        // built.
        return HttpClientFactory.create(httpClientEngine, enableLogging)
    }
    
    /**
     * Provides the RelatedVideosApi implementation
     */
    fun provideRelatedVideosApi(httpClient: HttpClient): RelatedVideosApi {
        return RelatedVideosApiImpl(httpClient)
    }
    
    /**
     * Convenience method that creates a new HTTP client and provides the API built on it
     */
    fun provideRelatedVideosApi(): RelatedVideosApi {
        // Each call asks the factory for a client again, and the caller never gets a handle to it;
        // to share one client across APIs, pass it to the overload above.
        val httpClient = provideHttpClient()
        return provideRelatedVideosApi(httpClient)
    }
}

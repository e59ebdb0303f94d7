/*
 * Builds a Ktor HttpClient on an engine the caller supplies. It adds JSON content negotiation, one
 * 30-second limit shared by the request, connect and socket timeouts, and optional full logging
 * that masks the x-api-key header. It also sends an Accept: application/json header on every
 * request by default.
 */
package jp.callevex.abc.mediaplayer.shared.api

import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.DEFAULT
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.header
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import kotlin.time.Duration.Companion.seconds

/**
 * Factory for creating configured HTTP clients
 */
object HttpClientFactory {

    fun create(
        engine: HttpClientEngine,
        enableLogging: Boolean = false
    ): HttpClient = HttpClient(engine) {

        // JSON serialization
        install(ContentNegotiation) {
            json(
                Json {
                    // Response fields with no matching property are skipped instead of failing
                    // decoding.
                    ignoreUnknownKeys = true
                    isLenient = true
                    prettyPrint = true
                }
            )
        }

        // Timeout configuration
        install(HttpTimeout) {
            // 30 seconds becomes 30000 ms and is used for all three limits.
            val timeout = 30.seconds.inWholeMilliseconds
            requestTimeoutMillis = timeout
            connectTimeoutMillis = timeout
            socketTimeoutMillis = timeout
        }

        // Logging (optional)
        if (enableLogging) {
            install(Logging) {
                logger = Logger.DEFAULT
                // ALL logs headers and bodies, and only the x-api-key value is masked.
                level = LogLevel.ALL
                // Keep the API key out of the logs
                sanitizeHeader { header -> header.equals("x-api-key", ignoreCase = true) }
            }
        }

        // Default headers
        defaultRequest {
            header("Accept", "application/json")
        }
    }
}

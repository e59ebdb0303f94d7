/*
 * Sends a GET to the caller's URL with the API key in the x-api-key header and returns the decoded
 * body wrapped in a Result. A non-2xx status becomes a failure naming the code and description.
 * Any other exception also becomes a failure, but coroutine cancellation is rethrown.
 */
package jp.callevex.abc.mediaplayer.shared.api

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import jp.callevex.abc.mediaplayer.shared.models.RelatedVideosResponse
import kotlinx.serialization.json.Json
import kotlin.coroutines.cancellation.CancellationException

/**
 * Implementation of RelatedVideosApi using Ktor
 *
 * @param httpClient Configured Ktor HTTP client
 * @param json JSON serializer configuration
 */
class RelatedVideosApiImpl(
    private val httpClient: HttpClient,
    private val json: Json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }
) : RelatedVideosApi {

    override suspend fun getRelatedVideos(
        url: String,
        apiKey: String
    ): Result<RelatedVideosResponse> = try {

        val response = httpClient.get {
            url(url)
            header("x-api-key", apiKey)
            contentType(ContentType.Application.Json)
        }

        // isSuccess accepts 200..299, so a 404 yields "API Error: 404 - Not Found".
        if (response.status.isSuccess()) {
            val data = response.body<RelatedVideosResponse>()
            Result.success(data)
        } else {
            Result.failure(
                Exception("API Error: ${response.status.value} - ${response.status.description}")
            )
        }
    } catch (e: CancellationException) {
        // This catch comes before the generic Exception catch, which would otherwise turn
        // cancellation into a failed Result.
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
}

package jp.callevex.abc.mediaplayer.shared.models

import kotlinx.serialization.Serializable

/**
 * Error response structure from the related videos API
 */
@Serializable
data class RelatedVideosErrorResponse(
    val error: RelatedVideosErrorDetail
) {
    /**
     * Detailed error information from the API
     *
     * @property code Error code identifying the specific error type
     * @property message Error message describing the issue
     */
    @Serializable
    data class RelatedVideosErrorDetail(
        val code: String,
        val message: String
    )
}

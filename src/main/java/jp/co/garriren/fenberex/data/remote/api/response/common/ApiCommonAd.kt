/*
 * Decodes JSON shaped as rich.android.is_published_list into nested kotlinx.serialization classes,
 * and Rich.isAvailable exposes that boolean.
 */
package jp.co.garriren.fenberex.data.remote.api.response.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApiCommonAd(
    val rich: Rich
) {
    @Serializable
    data class Rich(
        @SerialName("android")
        val _android: PublishState
    ) {
        @Serializable
        data class PublishState(
            @SerialName("is_published_list")
            val isPublishedList: Boolean
        )

        /**
         * Returns is_published_list unchanged. Decoding fails if that key or an enclosing object
         * is missing, because no defaults are declared.
         */
        val isAvailable: Boolean
            get() = _android.isPublishedList
    }
}

/*
 * Serializable holder of three required strings; decoding fails when any key is absent.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.Serializable

@Serializable
data class Continue(
    val flag: String,
    val url: String,
    val title: String
)

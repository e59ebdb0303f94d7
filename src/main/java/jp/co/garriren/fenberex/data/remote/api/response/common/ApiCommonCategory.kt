/*
 * Holds a category parsed from JSON, where absent label, slug or sponsor fields decode as empty
 * strings.
 */
package jp.co.garriren.fenberex.data.remote.api.response.common

import kotlinx.serialization.Serializable

@Serializable
data class ApiCommonCategory(
    val label: String = "",
    val slug: String = "",
    val sponsor: String = "",
)

package jp.co.garriren.fenberex.legacy.data

import java.io.Serializable

/**
 * Serializable title and description pair, both defaulting to null when omitted.
 */
data class LinkageDescription(
    val title: String? = null,
    val description: String? = null
) : Serializable

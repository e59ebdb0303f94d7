package jp.co.garriren.fenberex.legacy.data

import java.io.Serializable

/**
 * Serializable flags for auid, twitter and facebook linkage, each false by default.
 */
data class Linked(
    val auid: Boolean = false,
    val twitter: Boolean = false,
    val facebook: Boolean = false
) : Serializable

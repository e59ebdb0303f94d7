/*
 * Holds a user's id, display name and nullable terms-of-use agreement flag, null by default.
 */
package com.fenberex.feature.anyteam.service.model.auth

data class AnyteamUser(
    val userId: String,
    val displayName: String,
    val agreeWithTermsOfUse: Boolean? = null
)

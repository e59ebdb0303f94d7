package com.fenberex.feature.anyteam.service.model.user

/**
 * A user whose comments are not posted; [id] is the commenter id as the NG list gives it.
 */
data class NgUser(
    val id: String
)

/*
 * Maps the auth user to a UI item, deriving login state from the id and treating a missing terms
 * agreement as false.
 */
package com.fenberex.feature.anyteam.presentation.comment.item

import com.fenberex.feature.anyteam.service.model.auth.AnyteamUser

data class UserItem(
    val userId: String,
    val userName: String,
    // 是否勾选 “我已经阅读和同意使用条款”
    val agreeWithTermsOfUse: Boolean,
) {
    /**
     * Empty id means logged out.
     */
    val isLogin get() = userId.isNotEmpty()
}

/**
 * A null user yields null rather than an empty item.
 */
fun AnyteamUser?.map(): UserItem? {
    return this?.let {
        UserItem(
            userId = it.userId,
            userName = it.displayName,
            agreeWithTermsOfUse = it.agreeWithTermsOfUse ?: false,
        )
    }
}

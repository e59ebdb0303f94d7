/*
 * Declares a suspending fetch of the NG user list.
 */
package com.fenberex.feature.anyteam.service.data.remote

import com.fenberex.feature.anyteam.service.model.user.NgUserList

/**
 * ユーザー機能のデータソース.
 */
interface UserRemoteDataSource {
    suspend fun getNgUserList(): NgUserList
}

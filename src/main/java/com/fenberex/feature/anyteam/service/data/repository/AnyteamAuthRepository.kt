/*
 * Declares how to read, write and observe the stored AnyteamUser, plus a setter for the comment
 * terms-of-use agreement flag.
 */
package com.fenberex.feature.anyteam.service.data.repository

import com.fenberex.feature.anyteam.service.model.auth.AnyteamUser
import kotlinx.coroutines.flow.Flow

interface AnyteamAuthRepository {

  suspend fun getUserInfo(): AnyteamUser?

  suspend fun setUserInfo(user: AnyteamUser?)

  fun observeUserInfo(): Flow<AnyteamUser>

  suspend fun setAgreeWithCommentTermsOfUseUse(agreeWithTermsOfUse:Boolean)
}

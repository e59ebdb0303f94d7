/*
 * Implements AnyteamAuthRepository over two stores. Reads come from YellSessionDataSource on the
 * IO dispatcher, while writes and the observed flow go through AuthLocalDataSource. As a result,
 * getUserInfo and observeUserInfo read different sources.
 */
package com.fenberex.feature.anyteam.service.data.repository

import com.fenberex.feature.anyteam.service.data.local.AuthLocalDataSource
import com.fenberex.feature.anyteam.service.data.local.YellSessionDataSource
import com.fenberex.feature.anyteam.service.model.auth.AnyteamUser
import com.fenberex.core.di.IoDispatcher
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class AnyteamAuthRepositoryImpl @Inject constructor(
  @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
  private val yellSessionDataSource: YellSessionDataSource,
  private val authLocalDataSource: AuthLocalDataSource,
) : AnyteamAuthRepository {

  override suspend fun getUserInfo(): AnyteamUser? {
    return withContext(ioDispatcher) {
      yellSessionDataSource.getUserInfo()
    }
  }

  /**
   * A null user, or a null userId or displayName, is written as an empty string.
   * agreeWithTermsOfUse is overwritten only when non-null, so passing null keeps the previous
   * agreement value.
   */
  override suspend fun setUserInfo(user: AnyteamUser?) {
    authLocalDataSource.updateUser {
      userId = user?.userId ?: ""
      userName = user?.displayName ?: ""
      user?.agreeWithTermsOfUse?.let {
        agreeWithTermsOfUse = it
      }
    }
  }

  override fun observeUserInfo(): Flow<AnyteamUser> {
    return authLocalDataSource.anyteamUserFlow
  }

  override suspend fun setAgreeWithCommentTermsOfUseUse(agreeWithTermsOfUse: Boolean) {
    authLocalDataSource.updateUser {
      this.agreeWithTermsOfUse = agreeWithTermsOfUse
    }
  }
}

/*
 * Reads the NG word list from the remote API and keeps only entries made entirely of digits,
 * wrapping each as an NgUser in list order.
 */
package com.fenberex.feature.anyteam.service.data.remote

import com.fenberex.feature.anyteam.service.model.user.NgUser
import com.fenberex.feature.anyteam.service.model.user.NgUserList
import jp.co.garriren.fenberex.data.remote.api.anyteam.AnyteamApi
import jp.co.garriren.fenberex.data.remote.api.anyteam.AnyteamApiConfig
import javax.inject.Inject

class UserRemoteDataSourceImpl @Inject constructor(
  config: AnyteamApiConfig,
  private val api: AnyteamApi,
) : UserRemoteDataSource {
  /**
   * Regex.matches needs the whole entry to be digits, so "123" is kept and "12a" is dropped;
   * duplicates are kept.
   */
  override suspend fun getNgUserList(): NgUserList {
    // NG users are the purely numeric entries of the NG word list
    val userIds = api.getNgWordList().list
      .filter { "\\d+".toRegex().matches(it) }
    return NgUserList(userIds.map { NgUser(it) })
  }
}

/*
 * Declares comment operations for a community: paged fetching by offset and count, NG user and NG
 * word lists, posting (which returns a CommentList), reporting (which returns a Boolean), and
 * liking and disliking.
 */
package com.fenberex.feature.anyteam.service.data.repository

import com.fenberex.feature.anyteam.service.model.comment.CommentList
import com.fenberex.feature.anyteam.service.model.comment.NgWord
import com.fenberex.feature.anyteam.service.model.user.NgUserList

interface AnyteamCommentRepository {
  suspend fun getCommentList(communityId: String, offset: Int, count: Int): CommentList
  /**
   * Both NG list getters default preferCache to false.
   */
  suspend fun getNgUserList(preferCache: Boolean = false): NgUserList
  suspend fun getNgWordList(preferCache: Boolean = false): List<NgWord>

  suspend fun postComment(
    communityId: String,
    userId: String,
    userName: String,
    body: String,
    opponentId: String,
    opponentName: String
  ): CommentList
  suspend fun reportComment(commentId: String): Boolean
  suspend fun likeComment(commentId: String)

  suspend fun dislikeComment(commentId: String)
}

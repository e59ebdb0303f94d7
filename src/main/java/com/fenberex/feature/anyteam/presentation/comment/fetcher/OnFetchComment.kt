/*
 * Suspending contract that returns one page of a school's comments, selected by offset and count.
 */
package com.fenberex.feature.anyteam.presentation.comment.fetcher

import com.fenberex.feature.anyteam.service.model.comment.CommentList

/**
 * コメントリストを取得する
 */
interface OnFetchComment {
    suspend operator fun invoke(schoolId: String, offset: Int, count: Int): CommentList
}

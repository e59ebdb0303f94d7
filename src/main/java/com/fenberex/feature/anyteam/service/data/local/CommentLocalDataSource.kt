/*
 * Keeps the NG word list used to check comments. A null value means no list has been set yet.
 */
package com.fenberex.feature.anyteam.service.data.local

import com.fenberex.feature.anyteam.service.model.comment.NgWord

/**
 * コメントのNGワードを管理する。
 *
 * [ngWordList]
 *   - 使用できない文字リスト
 */
interface CommentLocalDataSource {

    val ngWordList : List<NgWord>?

    fun setNgWordList(e: List<NgWord>)
}

/*
 * Keeps the NG word list in a StateFlow and returns only its current value.
 */
package com.fenberex.feature.anyteam.service.data.local

import com.fenberex.feature.anyteam.service.model.comment.NgWord
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class CommentLocalDataSourceImpl @Inject constructor() : CommentLocalDataSource {

    /**
     * Starts as null until setNgWordList stores a list.
     */
    private val _ngWordList = MutableStateFlow<List<NgWord>?>(null)

    override val ngWordList : List<NgWord>?
        get() = _ngWordList.value

    override fun setNgWordList(e: List<NgWord>) {
        _ngWordList.update { e }
    }
}

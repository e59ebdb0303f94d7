/*
 * Keeps the NG user list in a StateFlow and returns its current value through a getter.
 */
package com.fenberex.feature.anyteam.service.data.local

import com.fenberex.feature.anyteam.service.model.user.NgUserList
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class UserLocalDataSourceImpl @Inject constructor() : UserLocalDataSource {

    /**
     * Starts as null, and each call to setNgUserList replaces it.
     */
    private val _ngUserList = MutableStateFlow<NgUserList?>(null)

    override val ngUserList: NgUserList?
        get() = _ngUserList.value

    override fun setNgUserList(e: NgUserList) {
        _ngUserList.update { e }
    }
}

/*
 * Keeps the NG user list in memory. A null value means it has not been set.
 */
package com.fenberex.feature.anyteam.service.data.local

import com.fenberex.feature.anyteam.service.model.user.NgUserList

/**
 * ユーザ情報を保存するLocal Data Source
 */
interface UserLocalDataSource {

    val ngUserList : NgUserList?

    fun setNgUserList(e: NgUserList)
}

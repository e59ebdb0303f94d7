package com.fenberex.feature.anyteam.service.usecase

import com.fenberex.feature.anyteam.service.model.user.NgUserList

interface GetNgUserListUseCase {
    /**
     * With preferCache the list already fetched is used, if there is one.
     */
    suspend operator fun invoke(preferCache: Boolean = false): NgUserList
}

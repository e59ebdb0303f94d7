/*
 * Contract for fetching NgWord entries; callers who omit preferCache pass false.
 */
package com.fenberex.feature.anyteam.service.usecase

import com.fenberex.feature.anyteam.service.model.comment.NgWord

interface GetNgWordListUseCase {
    suspend operator fun invoke(preferCache: Boolean = false): List<NgWord>
}

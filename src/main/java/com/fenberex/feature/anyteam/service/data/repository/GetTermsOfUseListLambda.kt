/*
 * Returns the cached terms-of-use list, or fetches and caches it when the cache is null; an empty
 * cached list is returned without refetching.
 */
package com.fenberex.feature.anyteam.service.data.repository

import com.fenberex.feature.anyteam.service.model.service.TermsOfUseLegalDocument

class GetTermsOfUseListLambda(private val repository: AnyteamServiceRepositoryImpl) {
    suspend operator fun invoke(): List<TermsOfUseLegalDocument> {
        return repository.cache.termsOfUseList
            ?: repository.remoteDataSource.getTermsOfUseList()
                .also {
                    repository.cache.termsOfUseList = it
                }
    }
}

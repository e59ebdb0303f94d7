/*
 * Returns the cached privacy policy, or fetches it remotely and caches it so later calls skip the
 * remote fetch.
 */
package com.fenberex.feature.anyteam.service.data.repository

import com.fenberex.feature.anyteam.service.model.service.PrivacyPolicy

class GetPrivacyPolicyLambda(private val repository: AnyteamServiceRepositoryImpl) {
    suspend operator fun invoke(): PrivacyPolicy {
        return repository.cache.privacyPolicy ?: repository.remoteDataSource.getPrivacyPolicy()
            .also {
                repository.cache.privacyPolicy = it
            }
    }
}

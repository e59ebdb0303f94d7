/*
 * Caches the privacy policy and terms of use in two StateFlows and exposes only their current
 * values through plain getters. Callers cannot collect changes; they can only read the latest
 * value.
 */
package com.fenberex.feature.anyteam.service.data.local

import com.fenberex.feature.anyteam.service.model.service.PrivacyPolicy
import com.fenberex.feature.anyteam.service.model.service.TermsOfUse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class AnyteamServiceLocalDataSourceImpl  : AnyteamServiceLocalDataSource {

    /**
     * Both fields start as null, so a null read means the matching setter has not run yet in this
     * process.
     */
    private val _termsOfUse = MutableStateFlow<List<TermsOfUse>?>(null)
    private val _privacyPolicy = MutableStateFlow<PrivacyPolicy?>(null)

    override val termsOfUseList: List<TermsOfUse>?
        get() = _termsOfUse.value

    override fun setTermsOfUseList(e: List<TermsOfUse>) {
        // The lambda ignores the previous value, so this simply replaces the list, and an empty
        // list is stored as empty rather than null.
        _termsOfUse.update { e }
    }

    override val privacyPolicy: PrivacyPolicy?
        get() = _privacyPolicy.value

    override fun setPrivacyPolicy(e: PrivacyPolicy) {
        _privacyPolicy.update { e }
    }
}

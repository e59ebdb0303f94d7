/*
 * Holds the privacy policy and the list of terms of use in memory. Both are nullable, and a setter
 * replaces the whole value it covers.
 */
package com.fenberex.feature.anyteam.service.data.local

import com.fenberex.feature.anyteam.service.model.service.PrivacyPolicy
import com.fenberex.feature.anyteam.service.model.service.TermsOfUse

/**
 * Any Teamのサービス情報を管理する
 *
 * [privacyPolicy]
 *   - プライバシーポリシー
 *
 * [termsOfUseList]
 *   - 利用規約一覧
 */
interface AnyteamServiceLocalDataSource {

    val privacyPolicy: PrivacyPolicy?

    fun setPrivacyPolicy(e: PrivacyPolicy)

    val termsOfUseList: List<TermsOfUse>?

    fun setTermsOfUseList(e: List<TermsOfUse>)
}

/*
 * Mail-address confirmation notice screen model that holds an AccountRepository from its
 * constructor and exposes no state or actions.
 */
package com.fenberex.feature.anyteam.presentation.member_registration.mail_address.confirm

import androidx.lifecycle.ViewModel
import k4.AccountRepository
import k4.AccountRepositoryImpl

internal class MailAddressConfirmNoticeViewModel(
    repositoryImpl: AccountRepositoryImpl
) : ViewModel() {

    private val repository: AccountRepository = repositoryImpl

}

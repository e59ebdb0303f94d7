/*
 * Wraps display name and mail address in one NameChanged event for the view model.
 */
package com.fenberex.feature.anyteam.presentation.member_registration.info_input

internal suspend fun sendNameChanged(
    viewModel: RegistrationInfoInputViewModel,
    displayName: String,
    mailAddress: String,
) {
    viewModel.event(ViewEvent.NameChanged(displayName, mailAddress))
}

/*
 * Returns the view model's event method as a plain event callback.
 */
package com.fenberex.feature.anyteam.presentation.member_registration.info_input

internal fun viewEventHandler(
    viewModel: RegistrationInfoInputViewModel
): (ViewEvent) -> Unit = viewModel::event

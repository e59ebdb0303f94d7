/*
 * Collects the view model's effects while suspended, calling onRegistered each time a Registered
 * effect arrives.
 */
package com.fenberex.feature.anyteam.presentation.member_registration.info_input

internal suspend fun collectRegistered(
    viewModel: RegistrationInfoInputViewModel,
    onRegistered: () -> Unit,
) {
    viewModel.effects.collect { effect ->
        when (effect) {
            RegistrationInfoInputViewModel.UiEffect.Registered -> {
                onRegistered()
            }
        }
    }
}

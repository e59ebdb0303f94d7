/*
 * Exposes LoginViewModel.onEvent as a plain function value, forwarding each login event unchanged.
 */
package com.fenberex.feature.anyteam.presentation.login

class AnyteamLoginEventHandler(
    private val viewModel: LoginViewModel
) : (LoginViewModel.LoginEvent) -> Unit {
    override fun invoke(event: LoginViewModel.LoginEvent) {
        viewModel.onEvent(event)
    }
}

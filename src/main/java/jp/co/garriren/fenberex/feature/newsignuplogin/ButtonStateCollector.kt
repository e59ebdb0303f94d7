/*
 * Pushes each emitted button state onto the fragment's binding, toggling both au buttons and the
 * loading spinner.
 */
package jp.co.garriren.fenberex.feature.newsignuplogin

import androidx.core.view.isVisible
import kotlinx.coroutines.flow.FlowCollector

class ButtonStateCollector(
    private val fragment: NewSignUpLoginFragment,
) : FlowCollector<SignupLoginViewModel.ButtonState> {
    override suspend fun emit(value: SignupLoginViewModel.ButtonState) {
        fragment.binding.loginAuAccount.isEnabled = value.loginEnabled
        fragment.binding.registerAuAccount.isEnabled = value.registerEnabled
        // Visible unless both buttons are enabled, so true/false shows it.
        fragment.binding.loading.isVisible = !(value.loginEnabled && value.registerEnabled)
    }
}

/*
 * Passes one AuIdEvent to the view model's auIdLogUseCase and suspends until that call returns.
 */
package jp.co.garriren.fenberex.feature.top

import com.fenberex.feature.auid.service.model.event.AuIdEvent

internal class SendAuIdEvent(private val viewModel: TopViewModel, private val event: AuIdEvent) {
    suspend operator fun invoke() {
        viewModel.auIdLogUseCase(event)
    }
}

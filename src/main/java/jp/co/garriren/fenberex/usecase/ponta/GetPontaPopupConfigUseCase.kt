/*
 * Suspending contract that returns the current PontaPopup configuration.
 */
package jp.co.garriren.fenberex.usecase.ponta

import jp.co.garriren.fenberex.model.ponta.PontaPopup

interface GetPontaPopupConfigUseCase {
    suspend operator fun invoke(): PontaPopup
}

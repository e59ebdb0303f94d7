/*
 * Suspending contract for recording that the popup was just shown.
 */
package jp.co.garriren.fenberex.usecase.ponta

interface NotifyPontaPopupShownUseCase {
    suspend operator fun invoke()
}

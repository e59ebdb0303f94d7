/*
 * Suspending contract for storing the popup's do-not-show-from-next-time flag.
 */
package jp.co.garriren.fenberex.usecase.ponta

interface SetPontaPopupDoNotShowPopupFromNextTimeUseCase {
    suspend operator fun invoke(doNotShowFromNextTime: Boolean)
}

/*
 * Callable contract whose implementation sends the ShowSchedulePopup analytics event.
 */
package jp.co.garriren.fenberex.usecase.analytics.screen_view

interface ShowSchedulePopupUseCase {
    operator fun invoke()
}

/*
 * Callable contract whose implementation sends the ShowSetting analytics event.
 */
package jp.co.garriren.fenberex.usecase.analytics.screen_view

interface ShowSettingUseCase {
    operator fun invoke()
}

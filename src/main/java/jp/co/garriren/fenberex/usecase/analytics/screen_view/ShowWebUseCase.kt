/*
 * Callable contract for a screen-view report that takes a title and an Android Uri.
 */
package jp.co.garriren.fenberex.usecase.analytics.screen_view

import android.net.Uri

interface ShowWebUseCase {
    operator fun invoke(title: String, uri: Uri)
}

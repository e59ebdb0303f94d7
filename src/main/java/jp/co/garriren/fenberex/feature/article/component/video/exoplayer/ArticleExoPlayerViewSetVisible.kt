/*
 * Sets the shared visibility state to true on each call, so repeated calls leave it shown.
 */
package jp.co.garriren.fenberex.feature.article.component.video.exoplayer

import androidx.compose.runtime.MutableState

class ArticleExoPlayerViewSetVisible(
    private val visible: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        visible.value = true
    }
}

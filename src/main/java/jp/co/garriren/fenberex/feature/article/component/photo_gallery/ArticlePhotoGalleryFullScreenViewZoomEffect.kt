package jp.co.garriren.fenberex.feature.article.component.photo_gallery

import net.engawapg.lib.zoomable.ZoomState

/**
 * フラグが有効な場合にズーム状態の処理を実行します。
 *
 * @param animateZoom 適用ズームフラッグ
 * @param zoomState ピンチ ズーム用の状態ホルダー。
 */
private suspend fun animateZoomIfRequested(
    animateZoom: Boolean,
    zoomState: ZoomState
) {
    // Zoom state is touched only when the flag is set.
    if (animateZoom) {
        zoomState.d()
    }
}

/*
 * A horizontal layout manager that centers the target item when it scrolls. Instant scrolls
 * compute a left offset from the screen width and a child's width. Smooth scrolls use a nested
 * scroller that aligns the two centers and moves at a fixed speed per pixel.
 */
package jp.co.garriren.fenberex.feature.top.ui.viewholder

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerViewの横のLinearLayoutManager
 *
 * @param context Context
 */
class CenterLinearLayoutManager(
    val context: Context,
) : LinearLayoutManager(context, HORIZONTAL, false) {
    /**
     * 即時スクロール
     *
     * @param position スクロールするアイテムの位置
     */
    override fun scrollToPosition(
        position: Int,
    ) {
        // Nothing scrolls while no child views are attached. Otherwise the width of an attached
        // child, chosen by position modulo the attached count, is used as the item width.
        val itemCount = childCount
        if (itemCount > 0) {
            getChildAt(position % itemCount)?.also { child ->
                context?.resources?.displayMetrics?.widthPixels?.also { screenWidth ->
                    val itemWidth = child.width
                    // The offset centers the item: a 1080 px screen and a 400 px item give 540 -
                    // 200 = 340 px from the left.
                    scrollToPositionWithOffset(position, screenWidth / 2 - itemWidth / 2)
                }
            }
        }
    }

    /**
     * アニメーション付きスクロール
     *
     * @param recyclerView スクロールを実行するRecyclerView
     * @param state RecyclerViewの状態
     * @param position スクロールするアイテムの位置
     */
    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State,
        position: Int,
    ) {
        // The state argument is unused; only the target position is handed to the scroller.
        CenterSmoothScroller(recyclerView.context).apply { targetPosition = position }.also { scroller ->
            startSmoothScroll(scroller)
        }
    }

    /**
     * アニメーション付きスクロール
     *
     * @param context Context
     */
    class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        /**
         * スクロール先のアイテム位置を調整
         *
         * @param viewStart スクロール先のアイテムの開始位置
         * @param viewEnd スクロール先のアイテムの終了位置
         * @param boxStart スクロール先のViewの開始位置
         * @param boxEnd スクロール先のViewの終了位置
         * @param snapPreference スナップの優先方向
         *
         * @return スクロール先のアイテム位置
         */
        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int,
        ): Int {
            // Returns the distance between the box and view centers, ignoring snapPreference. A
            // box of 0..1080 and a view of 1200..1600 give 540 - 1400 = -860.
            return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2
        }

        /**
         * スクロール速度の調整
         *
         * @param displayMetrics 画面情報
         */
        override fun calculateSpeedPerPixel(
            displayMetrics: DisplayMetrics,
        ): Float {
            // Milliseconds per pixel: at 480 dpi, 100 / 480 ≈ 0.21, so 1000 px takes about 208 ms.
            return 100f / displayMetrics.densityDpi
        }
    }
}

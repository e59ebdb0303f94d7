/*
 * Renders HomeVodCategory with one VodCategoryItem whose list holds ten VodGroupItem entries. The
 * entries have ids "0" to "9", a blank image and the parent's category title.
 */
package jp.co.vk.ui.home.view

import androidx.compose.runtime.Composable
import jp.co.vk.ui.home.item.VodCategoryItem
import jp.co.vk.ui.home.item.VodGroupItem

object `ComposableSingletons$HomeVodCategoryKt` {
    // Preview content: one category holding ten sample videos
    internal val `lambda$_1803245500`: @Composable () -> Unit = {
        val list = ArrayList<VodGroupItem>()

        for (i in 0..9) {
            // The range 0..9 includes both ends, so it adds ten items.
            list.add(
                VodGroupItem(
                    id = i.toString(),
                    title = "タイトル".repeat(50),
                    image = "",
                    category = "企画動画",
                    timing = "01:01:01"
                )
            )
        }

        HomeVodCategory(
            item = VodCategoryItem(
                id = "1",
                title = "企画動画",
                list = list
            )
        ) { }
    }
}

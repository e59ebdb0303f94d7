/*
 * Builds ten NewsItem entries with ids "0" to "9" in a composable lambda, wraps them in
 * NewsItemList and renders them through HomeNewsList with a callback that does nothing.
 */
package jp.co.vk.ui.home.view

import androidx.compose.runtime.Composable
import jp.co.vk.ui.home.item.NewsItem
import jp.co.vk.ui.home.item.NewsItemList

object `ComposableSingletons$HomeNewsListKt` {
    // Preview content: ten sample news items with a long title
    internal val `lambda$558420196`: @Composable () -> Unit = {
        val list = ArrayList<NewsItem>()

        for (i in 0..9) {
            // Each title repeats a four-character word 50 times, so every title has 200
            // characters.
            list.add(
                NewsItem(
                    id = i.toString(),
                    title = "タイトル".repeat(50),
                    time = "2023年03月26日",
                    "",
                    ""
                )
            )
        }

        HomeNewsList(
            NewsItemList(list = list)
        ) { }
    }
}

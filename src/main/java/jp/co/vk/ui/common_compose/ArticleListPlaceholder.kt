/*
 * Fills the full width with a centred notice, in small grey text, saying that there are no
 * articles. The caller's content padding is applied around it.
 */
package jp.co.vk.ui.common_compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import jp.co.vk.ui.R
import jp.co.vk.ui.theme.vkSp

/**
 * Shown in place of an article list that has no articles.
 */
@Composable
fun ArticleListPlaceholder(contentPadding: PaddingValues = PaddingValues()) {
    // The padding is applied after fillMaxWidth, so the text is inset by the caller's padding; the
    // default padding adds none.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(contentPadding),
        contentAlignment = Alignment.Center,
    ) {
        // The colour comes from a resource, and the size uses the VK font scale (vkSp).
        Text(
            text = "記事はありません",
            color = colorResource(R.color.vk_gray_6),
            fontSize = 14.vkSp,
        )
    }
}

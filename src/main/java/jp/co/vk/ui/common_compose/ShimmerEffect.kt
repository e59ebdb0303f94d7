package jp.co.vk.ui.common_compose

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Fills a loading placeholder's shape with a light grey, in place of content that is not there yet.
 */
fun Modifier.shimmerEffect(): Modifier = background(Color(0xFFE0E0E0))

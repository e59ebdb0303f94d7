package jp.co.vk.ui.home

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import jp.co.vk.ui.VkTopHeader

/**
 * Holds the home screen's list item lambdas that capture nothing,
 * so each is created only once.
 */
object `ComposableSingletons$HomeScreenKt` {
  // Header item of the home list
  internal val `lambda$967017238`: @Composable LazyItemScope.() -> Unit = {
    VkTopHeader()
  }

  // Bottom spacing item of the home list
  internal val `lambda$1207971930`: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(32.dp))
  }
}

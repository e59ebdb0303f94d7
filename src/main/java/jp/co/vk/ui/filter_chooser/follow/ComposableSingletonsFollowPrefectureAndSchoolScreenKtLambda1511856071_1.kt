/*
 * Supplies a lazy-list item body that consists only of a 120 dp tall Spacer, adding a fixed amount
 * of blank vertical space wherever it is placed.
 */
package jp.co.vk.ui.filter_chooser.follow

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val listBottomSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(height = 120.dp))
}

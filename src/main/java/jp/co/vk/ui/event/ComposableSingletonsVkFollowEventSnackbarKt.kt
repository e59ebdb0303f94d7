/*
 * Holds one composable lambda that stacks two FollowErrorSnackbar calls in a Column, one for
 * SetPrefecture and one for SetSchool.
 */
package jp.co.vk.ui.event

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import jp.co.vk.ui.event.item.VkEventItem

internal object `ComposableSingletons$VkFollowEventSnackbarKt` {
    internal val `lambda$84707391`: @Composable () -> Unit = {
        Column {
            FollowErrorSnackbar(error = VkEventItem.Follow.Error.SetPrefecture) {}
            // Adds an 8 dp gap so the two snackbars do not touch.
            Spacer(modifier = Modifier.height(8.dp))
            // The empty trailing lambda gives the callback nothing to do.
            FollowErrorSnackbar(error = VkEventItem.Follow.Error.SetSchool) {}
        }
    }
}

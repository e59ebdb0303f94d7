/*
 * Keeps one composable that shows the notice page over the dialog background color, with no-op
 * buttons.
 */
package com.fenberex.feature.anyteam.presentation.comment.notice

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.fenberex.feature.anyteam.presentation.common.anyteamDialogBackgroundColor

object ComposableSingletonsAnyteamNoticePage {
  /**
   * Both button handlers are empty lambdas, so confirm and close clicks have no effect.
   */
  internal val `lambda-935859114`: @Composable () -> Unit = {
    AnyteamNoticePage(modifier = Modifier.background(anyteamDialogBackgroundColor),
        onConfirmButtonClicked = {}, onCloseButtonClicked = {})
  }
}

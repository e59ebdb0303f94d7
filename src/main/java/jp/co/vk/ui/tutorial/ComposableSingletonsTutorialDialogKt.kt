/*
 * Two composable lambdas: one draws TutorialDialog with three empty callbacks, and the other
 * places that exact lambda as the content of a full-size Material 3 Surface.
 */
package jp.co.vk.ui.tutorial

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object ComposableSingletonsTutorialDialogKt {
    // Tutorial dialog with no-op callbacks
    val dialogLambda: @Composable () -> Unit = {
        TutorialDialog({}, {}, {})
    }

    // Full-size surface hosting the dialog
    val surfaceLambda: @Composable () -> Unit = {
        Surface(modifier = Modifier.fillMaxSize(), content = dialogLambda)
    }
}

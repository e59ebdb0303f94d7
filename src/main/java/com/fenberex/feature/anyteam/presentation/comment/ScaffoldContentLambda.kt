/*
 * Places SheetScaffoldLambda's content as the body of a Material 3 Scaffold with a plain Modifier.
 */
package com.fenberex.feature.anyteam.presentation.comment

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object ScaffoldContentLambda {
    val content: @Composable () -> Unit = {
        Scaffold(
            modifier = Modifier,
            content = SheetScaffoldLambda.content,
        )
    }
}

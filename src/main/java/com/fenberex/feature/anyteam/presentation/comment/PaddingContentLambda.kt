/*
 * Builds the scaffold's main content: a single button that expands the bottom sheet through the
 * shared scaffold state, labelled by OpenLabelLambda. It is the counterpart of the collapse button
 * in ColumnContentLambda.
 */
package com.fenberex.feature.anyteam.presentation.comment

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.Button
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Main content: button that expands the bottom sheet
@OptIn(ExperimentalMaterialApi::class)
internal class PaddingContentLambda(
    private val coroutineScope: CoroutineScope,
    private val scaffoldState: BottomSheetScaffoldState
) {
    /**
     * The padding argument is never read, so the button ignores the scaffold's insets.
     */
    val content: @Composable (PaddingValues) -> Unit = {
        Button(
            onClick = {
                coroutineScope.launch {
                    scaffoldState.bottomSheetState.expand()
                }
            },
            content = OpenLabelLambda.content,
        )
    }
}

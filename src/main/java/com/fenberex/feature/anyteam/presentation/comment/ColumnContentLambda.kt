/*
 * Builds the bottom sheet's content: a cyan, full-size column holding a text line and a button.
 * Clicking the button collapses the sheet through the shared scaffold state. The button's label
 * comes from CloseLabelLambda.
 */
package com.fenberex.feature.anyteam.presentation.comment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.Button
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Sheet content: Text + Button Column
@OptIn(ExperimentalMaterialApi::class)
internal class ColumnContentLambda(
    private val coroutineScope: CoroutineScope,
    private val scaffoldState: BottomSheetScaffoldState
) {
    val content: @Composable ColumnScope.() -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Cyan)
        ) {
            Text(text = "コメントページです")
            Button(
                onClick = {
                    coroutineScope.launch {
                        // collapse() suspends while the sheet animates, so the non-suspending
                        // click handler starts it in the held coroutine scope. If that scope is
                        // cancelled, the collapse stops with it.
                        scaffoldState.bottomSheetState.collapse()
                    }
                },
                content = CloseLabelLambda.content,
            )
        }
    }
}

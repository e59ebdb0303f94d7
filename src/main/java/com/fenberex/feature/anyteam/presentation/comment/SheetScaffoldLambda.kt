/*
 * Holds one scaffold body as a composable lambda in an object, so the lambda is created once and
 * the same instance is handed out on every use.
 */
package com.fenberex.feature.anyteam.presentation.comment

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope

// Scaffold body: a bottom sheet whose page (ColumnContentLambda) closes it and whose content
// (PaddingContentLambda) opens it
@OptIn(ExperimentalMaterialApi::class)
internal object SheetScaffoldLambda {
    /**
     * The scope and sheet state are remembered here, and the same pair goes to both the sheet and
     * the page content, so both sides drive one sheet; the scope is cancelled when this leaves the
     * composition.
     */
    val content: @Composable (PaddingValues) -> Unit = {
        val coroutineScope = rememberCoroutineScope()
        val scaffoldState = rememberBottomSheetScaffoldState()
        BottomSheetScaffold(
            sheetContent = ColumnContentLambda(coroutineScope, scaffoldState).content,
            scaffoldState = scaffoldState,
            content = PaddingContentLambda(coroutineScope, scaffoldState).content,
        )
    }
}

package com.fenberex.feature.anyteam.presentation.comment

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Label of the button that collapses the bottom sheet
internal object CloseLabelLambda {
    /**
     * RowScope receiver lets ColumnContentLambda pass this as a Button's content.
     */
    val content: @Composable RowScope.() -> Unit = {
        Text(text = "close")
    }
}

package com.fenberex.feature.anyteam.presentation.comment

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Label of the button that expands the bottom sheet
internal object OpenLabelLambda {
    /**
     * RowScope receiver is needed to pass this as a Button content slot.
     */
    val content: @Composable RowScope.() -> Unit = {
        Text(text = "open")
    }
}

/*
 * Fills the available space with a spinner centered above a fixed loading label. It takes no
 * parameters and is previewed inside AnyteamTheme through DevicePreviews.
 */
package com.fenberex.feature.anyteam.presentation.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun AnyteamProgressIndicator() {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        CircularProgressIndicator()
        // The label sits directly under the spinner with no spacer, unlike the 16dp gap on the
        // error page.
        Text("データ読み込み中")
    }
}

@DevicePreviews
@Composable
fun PreviewAnyteamProgressIndicator() {
    AnyteamTheme {
        AnyteamProgressIndicator()
    }
}

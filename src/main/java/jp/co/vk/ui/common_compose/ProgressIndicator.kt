/*
 * Shows a blue circular spinner above a "LOADING..." label. ProgressIndicatorLayout fills the
 * space it is given and centers ProgressIndicator in it, and PreviewIndicator renders that layout
 * for the IDE preview.
 */
package jp.co.vk.ui.common_compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import jp.co.vk.ui.R
import jp.co.vk.ui.theme.vkSp

@Composable
fun ProgressIndicatorLayout(modifier: Modifier = Modifier) {
    // The caller's modifier comes first and fillMaxSize is appended, so any size limits the caller
    // sets still bound the box.
    Box(
        modifier.fillMaxSize(), contentAlignment = Alignment.Center
    ) {
        ProgressIndicator()
    }
}

@Composable
fun ProgressIndicator(modifier: Modifier = Modifier) {
    // The caller's modifier applies to the whole column, not just the spinner.
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        CircularProgressIndicator(color = colorResource(id = R.color.vk_blue))
        Text(text = "LOADING...", fontSize = 14.vkSp)
    }
}

@Preview
@Composable
fun PreviewIndicator() {
    ProgressIndicatorLayout()
}

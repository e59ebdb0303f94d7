/*
 * Preview of AppBar with both callbacks passed as no-op lambdas.
 */
package jp.co.vk.ui

import androidx.compose.runtime.Composable

internal val appBarPreview: @Composable () -> Unit = {
    AppBar(
        {},
        {}
    )
}

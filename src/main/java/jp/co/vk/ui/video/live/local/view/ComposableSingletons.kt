/*
 * Holds a composable lambda that stacks five VideoProvider rows top to bottom on a white
 * background, with a horizontal divider between rows. Each row keeps the same title and adds link,
 * subtitle and sub-link arguments step by step, so the variants sit side by side.
 */
package jp.co.vk.ui.video.live.local.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import jp.co.vk.ui.R

/**
 * The same title text and example URLs repeat across the calls, which this suppression lets pass.
 */
@Suppress("StringLiteralDuplication")
object ComposableSingletons {
    object VideoProviderKt {
        // Shows every combination of provider and sub-provider, with and without links
        val lambda1257929575: @Composable () -> Unit = {
            Column(
                modifier = Modifier.background(color = colorResource(R.color.vk_white_1)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Only the title is passed, so every other parameter takes VideoProvider's
                // default.
                VideoProvider(
                    title = "プロバイダー",
                )

                HorizontalDivider()

                VideoProvider(
                    title = "プロバイダー",
                    link = "https://provider.example/",
                )

                HorizontalDivider()

                VideoProvider(
                    title = "プロバイダー",
                    subTitle = "サブプロバイダー",
                )

                HorizontalDivider()

                // Combines the second row's link with the third row's subtitle.
                VideoProvider(
                    title = "プロバイダー",
                    link = "https://provider.example/",
                    subTitle = "サブプロバイダー",
                )

                HorizontalDivider()

                // This is the only call that passes subLink, and it gives all four arguments.
                VideoProvider(
                    title = "プロバイダー",
                    link = "https://provider.example/",
                    subTitle = "サブプロバイダー",
                    subLink = "https://subprovider.example/",
                )
            }
        }
    }
}

/*
 * Defines composable lambdas that draw one tutorial pager page and host the tutorial dialog.
 * tutorialPagerLambda takes a page number, looks up that page's entry in tutorialParams, and
 * stacks an image banner, a bold title and a short description in a column. tutorialDialogLambda
 * shows TutorialDialog with three no-op callbacks, and tutorialSurfaceLambda places that dialog
 * inside a full-size Surface.
 */
package jp.co.vk.ui.tutorial.old

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import jp.co.vk.ui.R
import jp.co.vk.ui.theme.getVkSp

/**
 * The page number is used directly as an index into tutorialParams, so the pager must not request
 * more pages than there are entries, or the lookup throws.
 */
internal val tutorialPagerLambda: @Composable PagerScope.(Int) -> Unit = { page ->
    val param = tutorialParams[page]
    Column(verticalArrangement = Arrangement.Top) {
        // Crop scales the image to cover the whole full-width, 200dp-high area and trims whatever
        // overflows.
        Image(
            painter = painterResource(param.imageResId),
            contentDescription = "tutorial image",
            modifier = Modifier
                .fillMaxWidth()
                .height(200.dp)
                .background(Color(0xFFE6F7FC)),
            contentScale = ContentScale.Crop,
        )
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = param.title,
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(id = R.color.vk_dark_blue),
            fontSize = 18.getVkSp(),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
        // The fixed 72dp height gives the description the same space on every page, so the layout
        // does not shift between short and long texts.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .fillMaxWidth()
                .height(72.dp)
        ) {
            // Text longer than two lines is cut at the second line.
            Text(
                text = param.description,
                color = colorResource(id = R.color.vk_dark_blue),
                fontSize = 12.getVkSp(),
                fontWeight = FontWeight.Medium,
                maxLines = 2,
                textAlign = TextAlign.Center,
            )
        }

    }

}

/**
 * Each of the three callbacks is an empty lambda, so any action TutorialDialog reports through
 * them does nothing here.
 */
internal val tutorialDialogLambda: @Composable () -> Unit = {
    TutorialDialog({}, {}, {})
}

/**
 * The Surface fills the available space and draws tutorialDialogLambda as its content.
 */
internal val tutorialSurfaceLambda: @Composable () -> Unit = {
    Surface(
        modifier = Modifier.fillMaxSize(),
        content = tutorialDialogLambda,
    )
}

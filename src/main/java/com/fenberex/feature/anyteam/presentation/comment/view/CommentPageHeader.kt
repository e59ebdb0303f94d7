/*
 * Draws a fixed title bar from string, color and drawable resources; it keeps no state, so
 * whatever closing means is decided by the lambda the caller passes in.
 */
package com.fenberex.feature.anyteam.presentation.comment.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.fenberex.feature.anyteam.presentation.R
import com.fenberex.feature.anyteam.presentation.common.atSp

/**
 * The comment sheet's title bar; its close icon calls [onClickBack].
 */
@Composable
fun CommentPageHeader(onClickBack: () -> Unit) {
    // A Box stacks its children, so the title and the icon share one full-width row, padded 16 dp
    // at the sides and 12 dp above and below.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
    ) {
        // Centred on the whole width of the Box rather than on the space beside the icon, so the
        // title stays in the middle of the bar whatever the icon's size.
        Text(
            text = stringResource(R.string.anyteam_comment_page_header_title),
            modifier = Modifier.align(Alignment.Center),
            color = colorResource(R.color.vk_dark_blue),
            fontSize = 16.atSp,
            fontWeight = FontWeight.Bold,
        )
        // Drawn after the text and aligned to the end edge, so it lies on top if the two meet; the
        // click area is just the 24 dp icon, with a fixed English content description.
        Image(
            painter = painterResource(R.drawable.anyteam_ic_close),
            contentDescription = "close",
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .size(24.dp)
                .clickable(onClick = onClickBack),
        )
    }
}

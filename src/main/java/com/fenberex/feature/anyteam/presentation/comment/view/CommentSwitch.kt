/*
 * Draws a two-segment switch that picks between two comment sources, each labelled with its item's
 * communityName. CommentSwitch lays out a rounded gray track split evenly between two SwitchButton
 * segments. The caller owns the selection flags and updates them from the click callbacks, which
 * receive the clicked item. A selected segment is filled blue and disabled, so only the other
 * segment can be clicked. calculateNameFontSize shrinks the label's font size as the name grows
 * longer.
 */
package com.fenberex.feature.anyteam.presentation.comment.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.fenberex.feature.anyteam.presentation.R
import com.fenberex.feature.anyteam.presentation.common.AnyteamTheme
import com.fenberex.feature.anyteam.presentation.common.atSp
import com.fenberex.feature.anyteam.presentation.comment.item.CommentSwitchItem

private const val maxCommunityNameLength = 32

@Composable
fun CommentSwitch(
    modifier: Modifier,
    leftItem: CommentSwitchItem,
    leftSelected: Boolean,
    onClickLeft: (CommentSwitchItem) -> Unit,
    rightItem: CommentSwitchItem,
    rightSelected: Boolean,
    onClickRight: (CommentSwitchItem) -> Unit,
) {
    // The 4dp padding comes after clip and background, so the segments sit inset inside the gray
    // track.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(40.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(
                colorResource(R.color.vk_gray_6),
            )
            .padding(4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Both segments take weight 1f, so each gets half the width whatever its name length, and
        // a long name shrinks its text instead of widening its segment.
        SwitchButton(
            modifier = Modifier.weight(1f),
            item = leftItem,
            isSelected = leftSelected,
            onClick = onClickLeft,
        )
        SwitchButton(
            modifier = Modifier.weight(1f),
            item = rightItem,
            isSelected = rightSelected,
            onClick = onClickRight,
        )
    }
}

@Composable
private fun SwitchButton(
    modifier: Modifier = Modifier,
    item: CommentSwitchItem,
    isSelected: Boolean,
    onClick: (CommentSwitchItem) -> Unit,
) {
    // Keyed on the name length alone, the text sizes are recomputed only when that length changes;
    // a 20-character name gives 11 and 13.
    val buttonTextParam =
        remember(item.communityName.length) { calculateNameFontSize(item.communityName.length) }
    // Keying the remembered lambda on onClick and item keeps the same click handler across
    // recompositions until either changes. The disabled colors equal the enabled ones, so a
    // selected, disabled segment differs only by the blue Box behind its text.
    Button(
        onClick = remember(onClick, item) { { onClick(item) } },
        modifier = modifier,
        enabled = !isSelected,
        shape = RoundedCornerShape(4.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent,
            contentColor = Color.White,
            disabledContentColor = Color.White,
            disabledContainerColor = Color.Transparent,
        ),
        contentPadding = PaddingValues(
            horizontal = 0.dp,
            vertical = 0.dp,
        ),
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = if (isSelected) colorResource(R.color.vk_blue) else Color.Transparent,
                )
                .then(modifier),
            contentAlignment = Alignment.Center,
        ) {
            // The 4dp horizontal padding keeps a centred name from touching the edges of its
            // segment.
            Text(
                text = item.communityName,
                modifier = Modifier
                    .padding(horizontal = 4.dp),
                fontSize = buttonTextParam.fontSize.atSp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                lineHeight = buttonTextParam.lineHeight.atSp,
            )
        }
    }
}

/**
 * Maps name length to font size and line height in four tiers: up to 12 characters gives 12/12, 13
 * to 25 gives 11/13, 26 to 29 gives 10/12, and anything longer gives 9/11. An empty name falls
 * into the first tier, and a 30-character name reaches the else branch.
 */
private fun calculateNameFontSize(textLength: Int): ButtonTextParam {
    return when {
        textLength <= 12 -> {
            ButtonTextParam(
                fontSize = 12.0,
                lineHeight = 12.0,
            )
        }

        textLength <= 25 -> {
            ButtonTextParam(
                fontSize = 11.0,
                lineHeight = 13.0,
            )
        }

        textLength <= 29 -> {
            ButtonTextParam(
                fontSize = 10.0,
                lineHeight = 12.0,
            )
        }

        else -> {
            ButtonTextParam(
                fontSize = 9.0,
                lineHeight = 11.0,
            )
        }
    }
}

/**
 * One params.text per preview, taken from the provider, becomes the left segment's name, so the
 * preview can show each font-size tier against a fixed right name.
 */
@Preview
@Composable
fun PreviewCommentSwitch(
    @PreviewParameter(CommentSwitchPreviewParamProvider::class)
    params: CommentSwitchPreviewParam,
) {
    AnyteamTheme {
        // A single boolean drives both flags: true selects the left segment, and rightSelected is
        // its negation, so exactly one segment is ever selected.
        var state by remember { mutableStateOf(true) }
        CommentSwitch(
            modifier = Modifier.padding(
                horizontal = 24.dp,
                vertical = 8.dp,
            ),
            leftItem = CommentSwitchItem(
                id = "123",
                communityName = params.text,
            ),
            leftSelected = state,
            onClickLeft = remember {
                {
                    // The left segment is disabled while selected, so this callback only runs when
                    // the right segment is selected, and it moves the selection to the left.
                    state = true
                }
            },
            rightItem = CommentSwitchItem(
                id = "456",
                communityName = "ブル商業",
            ),
            rightSelected = !state,
            onClickRight = remember {
                {
                    // Mirrors the left callback: clearing state selects the right segment and
                    // disables it.
                    state = false
                }
            },
        )
    }
}

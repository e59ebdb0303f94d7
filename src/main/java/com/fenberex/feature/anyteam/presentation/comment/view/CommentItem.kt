/*
 * Draws one comment row: a column with the user name, post time and comment text, followed by a
 * rounded like pill on the right. Tapping the row passes the comment to onClick. Tapping the pill
 * passes the same comment to onLike, but only when isLikeEnabled is true. The text sizes come from
 * private getters that scale base sizes by one shared factor.
 */
package com.fenberex.feature.anyteam.presentation.comment.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

import com.fenberex.feature.anyteam.presentation.R
import com.fenberex.feature.anyteam.presentation.comment.item.CommentItem
import com.fenberex.feature.anyteam.presentation.common.AnyteamTheme
import com.fenberex.feature.anyteam.presentation.common.anyteamAccentColor
import com.fenberex.feature.anyteam.presentation.common.atSp

/**
 * Every size getter below multiplies its base by this factor before calling atSp. For example, 10f
 * * 1.5f gives 15f for the name, time, comment and like text, and 12f * 1.5f gives an 18f comment
 * line height.
 */
private const val fontScale = 1.5f

private val userNameFontSize: TextUnit
    @Composable get() = (10f * fontScale).atSp

private val postTimeFontSize: TextUnit
    @Composable get() = (10f * fontScale).atSp

private val commentFontSize: TextUnit
    @Composable get() = (10f * fontScale).atSp

/**
 * The comment line height is 18f against a 15f font, which leaves extra space between wrapped
 * lines of comment text.
 */
private val commentLineHeight: TextUnit
    @Composable get() = (12f * fontScale).atSp

private val likeFontSize: TextUnit
    @Composable get() = (10f * fontScale).atSp

@Composable
fun CommentItem(
    modifier: Modifier,
    item: CommentItem.Comment,
    onClick: (CommentItem.Comment) -> Unit,
    onLike: (CommentItem.Comment) -> Unit
) {
    Row(
        modifier = modifier.clickable {
            onClick(item)
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) gives this column all the width left after the spacer and the like pill are
        // measured. Long comment text therefore wraps inside the column instead of pushing the
        // pill out of the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The user name is limited to one line and ends in an ellipsis when it is too
                // long.
                Text(
                    text = item.userName,
                    color = colorResource(R.color.vk_gray_6),
                    fontSize = userNameFontSize,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                Spacer(modifier = Modifier.width(4.dp))

                // The post time always gets a fixed 200.dp width, whatever the length of its text.
                // It is kept to one line and uses the default overflow handling.
                Text(
                    text = item.displayPostTime,
                    modifier = Modifier.width(200.dp),
                    color = colorResource(R.color.vk_gray_6),
                    fontSize = postTimeFontSize,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1
                )
            }

            Text(
                text = item.content,
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(R.color.vk_sub_black_color),
                fontSize = commentFontSize,
                fontWeight = FontWeight.Medium,
                lineHeight = commentLineHeight
            )
        }

        Spacer(modifier = Modifier.width(4.dp))

        // The like callback captures item here, so LikeCount only needs a plain lambda and never
        // sees the comment type.
        LikeCount(
            modifier = Modifier,
            enabled = item.isLikeEnabled,
            likeCount = item.likeCount,
            onClick = { onLike(item) }
        )
    }
}

@Composable
private fun LikeCount(
    modifier: Modifier,
    enabled: Boolean,
    likeCount: Int,
    onClick: () -> Unit
) {
    // The modifier order matters. clip comes before background so the fill takes the rounded
    // shape. clickable comes before padding so the touch area and ripple cover the padded pill.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(32.dp))
            .background(Color(0xFFEAECEE))
            .clickable(
                enabled = enabled,
                onClick = onClick
            )
            .padding(horizontal = 6.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The like icon is drawn at a fixed 12.dp by 12.dp, whatever its source size.
        Image(
            painter = painterResource(R.drawable.anyteam_ic_like_fill),
            contentDescription = "like",
            modifier = Modifier
                .width(12.dp)
                .height(12.dp)
        )

        Spacer(modifier = Modifier.width(2.dp))

        // The count is shown as the raw integer with no formatting, so 1500 shows as "1500".
        Text(
            text = likeCount.toString(),
            color = anyteamAccentColor,
            fontSize = likeFontSize,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * Preview entry point, rendered with the en locale inside AnyteamTheme.
 */
@Preview(locale = "en")
@Composable
fun PreviewCommentItem() {
    AnyteamTheme {
    }
}

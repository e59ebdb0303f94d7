/*
 * Draws a tappable rounded card that leads into a comment screen. The card has a header with a
 * prompt and a comment-count badge, then a divider, then an optional latest comment and a box
 * styled like a text input. AnyteamCommentOpenButton passes the item's total count to Header and
 * the whole item to Content. When the item is null, the count falls back to zero and Content draws
 * only the input-style box. No composable here holds state, so each recomposition redraws from the
 * item alone, and the single onClick on the outer card is the only interaction.
 */
package com.fenberex.feature.anyteam.presentation.comment

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.fenberex.feature.anyteam.presentation.R
import com.fenberex.feature.anyteam.presentation.comment.item.CommentOpenButtonItem
import com.fenberex.feature.anyteam.presentation.common.AnyteamTheme
import com.fenberex.feature.anyteam.presentation.common.atSp

private const val fontScale = 1.5f

/** #FF081D49 */
private val vkMainTextColor = Color(0xFF081D49)

@Composable
private fun getUserNameFontSize(): TextUnit = 15f.atSp

@Composable
private fun getPostTimeFontSize(): TextUnit = 15f.atSp

@Composable
private fun getCommentFontSize(): TextUnit = 15f.atSp

@Composable
private fun getCommentLineHeight(): TextUnit = 18f.atSp

@Composable
private fun getFakeTextInputFontSize(): TextUnit = 15f.atSp

/**
 * Callers may omit the item, as the preview does; the card then shows a count of 0 and just the
 * input-style box, and still fires onClick.
 */
@Composable
fun AnyteamCommentOpenButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    item: CommentOpenButtonItem? = null,
) {
    // The border is drawn before clip, and clickable comes after clip, so the press ripple stays
    // inside the same 8dp rounded corners the border outlines.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .border(1.dp, Color(0xFFF1F1F1), RoundedCornerShape(8.dp))
            .clip(RoundedCornerShape(8.dp))
            .clickable(
                onClick = onClick
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Header(item?.totalCommentCount ?: 0)
        HorizontalDivider(color = Color(0xFFF1F1F1))
        Content(Modifier, item)
    }
}

@Composable
private fun Header(count: Int) {
    Row(
        modifier = Modifier.padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = "選手に応援メッセージを贈ろう!",
            color = vkMainTextColor,
            fontSize = 14.atSp,
            fontWeight = FontWeight.Bold,
        )
        // The weighted spacer takes all leftover width in the row, pushing the count badge to the
        // right edge whatever the prompt's length.
        Spacer(modifier = Modifier.weight(1f))
        CommentCount(count = count)
    }
}

@Composable
private fun CommentCount(
    modifier: Modifier = Modifier,
    count: Int,
) {
    // Counts of 5000 or more get a trailing plus, so 5000 is shown as 5,000件+ while 4999 stays
    // 4,999件; lower counts are shown exactly.
    val plus = if(5000 <= count) "+" else ""
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(32.dp))
            .background(Color(0xFFF4F6F9))
            .padding(horizontal = 6.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Image(
            painter = painterResource(id = R.drawable.anyteam_ic_chat),
            contentDescription = "like",
            modifier = Modifier
                .width(12.dp)
                .height(12.dp)
        )
        Spacer(Modifier.width(4.dp))
        // The %,d pattern groups digits with the default locale's separator, so the comma in
        // 12,345 can be a different character on other locales.
        Text(
            text = String.format("%,d件${plus}", count),
            color = vkMainTextColor,
            fontSize = 10.atSp,
            fontWeight = FontWeight.Medium,
        )
    }
}

@Composable
private fun Content(
    modifier: Modifier,
    item: CommentOpenButtonItem?,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Name, time and comment text appear only when an item exists; the 8dp spacer sits in the
        // same block, so with no item the input-style box starts right at the column's top
        // padding.
        item?.let {
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start,
            ) {
                Text(
                    text = it.commenterName,
                    color = Color(0xFFA8A8A8),
                    fontSize = getUserNameFontSize(),
                    fontWeight = FontWeight.Bold,
                )
                Spacer(Modifier.width(4.dp))
                Text(
                    text = it.postTime,
                    color = Color(0xFFA8A8A8),
                    fontSize = getPostTimeFontSize(),
                    fontWeight = FontWeight.Medium,
                )
            }
            Text(
                text = it.comment,
                color = vkMainTextColor,
                fontSize = getCommentFontSize(),
                fontWeight = FontWeight.Medium,
                lineHeight = getCommentLineHeight(),
            )
            Spacer(Modifier.height(8.dp))
        }
        FakeTextInputLayout()
    }
}

@Composable
private fun FakeTextInputLayout() {
    // The box only looks like an input: it has no click or focus handling of its own, so a tap on
    // it reaches the card's onClick.
    Box(
        Modifier
            .fillMaxWidth()
            .border(1.dp, Color(0xFFF1F1F1), RoundedCornerShape(32.dp))
            .clip(RoundedCornerShape(32.dp))
            .background(Color(0xFFF4F6F9)),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = "応援メッセージを入力",
            modifier = Modifier.padding(8.dp),
            color = Color(0xFFA39F9F),
            fontSize = getFakeTextInputFontSize(),
        )
    }
}

/**
 * The preview passes no item, so it renders the empty state with a zero count.
 */
@Preview(showBackground = true)
@Composable
fun PreviewAnyteamCommentOpenButton() {
    AnyteamTheme {
        AnyteamCommentOpenButton(onClick = {})
    }
}

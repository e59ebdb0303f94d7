/*
 * Draws a two-team stats comparison page in Compose. TeamDataPage passes whether the item is null
 * to NationalStatsLoading, then shows a header row with both team names above a scrolling column
 * of DataGauge rows, one per stat. Each DataGauge shows a title over a ValueGauge. ValueGauge
 * picks one of three bar layouts from the two values and colors the side numbers by which is
 * larger. The Gauge bars use Row weights, so the two bars share the width in proportion to their
 * values.
 */
package jp.co.vk.ui.stats.view

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.tooling.preview.Preview
import jp.co.vk.model.national.VkNationalTeamId
import jp.co.vk.ui.stats.item.NationalStatsTeamDataItem
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp

private val leftTeamColor = Color(0xFF0038A6)
private val rightTeamColor = Color(0xFF8C180E)

/**
 * A getter rather than a stored value, so every read builds a new TextStyle inside the current
 * composition.
 */
private val textStyle
    @Composable get() = TextStyle(
        fontSize = 12.vkSp,
        lineHeight = 15.vkSp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
        color = VkColor.mainText,
    )

private val gaugeTextStyle
    @Composable get() = TextStyle(
        fontSize = 12.vkSp,
        lineHeight = 16.8.vkSp,
        fontWeight = FontWeight.Medium,
    )

@Composable
fun TeamDataPage(
    modifier: Modifier = Modifier,
    item: NationalStatsTeamDataItem?,
) {
    NationalStatsLoading(item == null, modifier.fillMaxSize()) {
        // The Kotlin null check cannot carry into this lambda, so this early return lets the code
        // below treat item as non-null.
        if (item == null) return@NationalStatsLoading

        Column(
            Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.Start,
        ) {
            // Both names take weight 1, so each gets half the width and sits above its own side of
            // the gauges.
            Row(
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    item.team1.name,
                    Modifier.weight(1F).padding(12.dp),
                    style = textStyle,
                )
                Text(
                    item.team2.name,
                    Modifier.weight(1F).padding(12.dp),
                    style = textStyle,
                )
            }

            Column(
                modifier.fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Each row passes team1's value as left and team2's as right, which keeps the bar
                // colors tied to the header order.
                DataGauge("ヒット数", item.team1.hit, item.team2.hit)
                DataGauge("四死球", item.team1.foreDeadBall, item.team2.foreDeadBall)
                DataGauge("盗塁", item.team1.stolenBase, item.team2.stolenBase)
                DataGauge("バント", item.team1.bunt, item.team2.bunt)
                DataGauge("失塁", item.team1.errorOnBase, item.team2.errorOnBase)
                DataGauge("奪三振", item.team1.strikeout, item.team2.strikeout)
            }
        }
    }
}

@Composable
private fun DataGauge(
    title: String,
    leftValue: Int,
    rightValue: Int,
) {
    Column(
        Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            title,
            style = textStyle,
        )
        Spacer(Modifier.height(12.dp))
        ValueGauge(leftValue, rightValue)
    }
}

@Composable
private fun ValueGauge(leftValue: Int, rightValue: Int) {
    // The unweighted side texts are measured first, and the gauge lambda runs in the same
    // RowScope, so weighted bars split only the width that is left.
    @Composable
    fun GaugeWithSideText(
        leftValue: Int,
        leftWin: Boolean,
        rightValue: Int,
        rightWin: Boolean,
        gauge: @Composable RowScope.() -> Unit
    ) {
        Row(
            Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                leftValue.toString(),
                Modifier.padding(horizontal = 8.dp),
                style = gaugeTextStyle.copy(color = if (leftWin) VkColor.mainText else VkColor.subText),
            )
            gauge()
            Text(
                rightValue.toString(),
                Modifier.padding(horizontal = 8.dp),
                style = gaugeTextStyle.copy(color = if (rightWin) VkColor.mainText else VkColor.subText),
            )
        }
    }

    @Composable
    fun GaugeDivider() {
        // Leaves a 1dp gap between two adjacent bars so the split point stays visible.
        Spacer(Modifier.width(1.dp))
    }

    // Equal values make both flags false, so both numbers use subText, for example 0 and 0 or 7
    // and 7.
    val leftWin = leftValue > rightValue
    val rightWin = leftValue < rightValue
    when {
        // Both values are zero, and zero cannot be a Row weight, so two default-weight bars split
        // the width evenly.
        leftValue == 0 && rightValue == 0 -> {
            GaugeWithSideText(
                leftValue,
                leftWin,
                rightValue,
                rightWin,
            ) {
                Gauge(color = leftTeamColor, isLeft = true)
                GaugeDivider()
                Gauge(color = rightTeamColor, isRight = true)
            }
        }

        // Only one side has a value: a single gauge in the leading side's color
        leftValue == 0 || rightValue == 0 -> {
            GaugeWithSideText(
                leftValue,
                leftWin,
                rightValue,
                rightWin,
            ) {
                // This branch is reached only when exactly one value is zero. For non-negative
                // counts the nonzero side wins. For example, stolen bases 0 against 100 make
                // leftWin false, so the full-width bar is right-colored and rounded at both ends.
                Gauge(
                    color = if (leftWin) leftTeamColor else rightTeamColor,
                    isLeft = true,
                    isRight = true,
                )
            }
        }

        else -> {
            GaugeWithSideText(
                leftValue,
                leftWin,
                rightValue,
                rightWin,
            ) {
                // Raw values become weights. For hits 13 against 1, the left bar gets 13/14 of the
                // free width and the right bar gets 1/14.
                Gauge(leftValue.toFloat(), isLeft = true, color = leftTeamColor)
                GaugeDivider()
                Gauge(rightValue.toFloat(), isRight = true, color = rightTeamColor)
            }
        }
    }
}

@Composable
private fun RowScope.Gauge(
    size: Float = 1F,
    isLeft: Boolean = false,
    isRight: Boolean = false,
    color: Color,
) {
    // The 100dp radius is far larger than the 12dp height, so a flagged end draws as a full
    // semicircle, while the inner ends stay square where two bars meet.
    val startRadius = if (isLeft) 100.dp else 0.dp
    val endRadius = if (isRight) 100.dp else 0.dp
    Box(
        Modifier
            .weight(size)
            .height(12.dp)
            .background(
                color = color,
                shape = RoundedCornerShape(
                    topStart = startRadius,
                    bottomStart = startRadius,
                    topEnd = endRadius,
                    bottomEnd = endRadius,
                )
            )
    )
}

/**
 * Previews a page in the light and the dark theme.
 */
@Preview(name = "Light")
@Preview(name = "Dark", uiMode = Configuration.UI_MODE_NIGHT_YES)
annotation class ThemePreviews

/**
 * The sample data covers the proportional branch (hits 13 against 1) and the one-zero branch
 * (bunts 0 against 5). The both-zero branch does not appear in it.
 */
@ThemePreviews
@Composable
fun PreviewTeamData() {
    VkTheme {
        TeamDataPage(
            item = NationalStatsTeamDataItem(
                NationalStatsTeamDataItem.Team(
                    id = VkNationalTeamId(1),
                    name = "侍JAPAN",
                    hit = 13,
                    foreDeadBall = 100,
                    stolenBase = 0,
                    bunt = 0,
                    errorOnBase = 0,
                    strikeout = 0,
                ),
                NationalStatsTeamDataItem.Team(
                    id = VkNationalTeamId(2),
                    name = "別の侍",
                    hit = 1,
                    foreDeadBall = 10,
                    stolenBase = 100,
                    bunt = 5,
                    errorOnBase = 20,
                    strikeout = 30,
                ),
            )
        )
    }
}

/*
 * Renders a pitcher-stats table for up to two teams from a NationalStatsPitcherInfoItem.
 * PitcherInfoPage passes each non-null team to Team, which stacks a title, a header row and one
 * Player row per pitcher, with horizontal dividers between them. Player fixes the column layout
 * with weights, and each cell is a lambda that receives its column's weight modifier, so all
 * pitcher rows share the same column widths. NameCell and Cell fill those slots, and three
 * composable getters supply the text styles.
 */
package jp.co.vk.ui.stats.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.co.vk.model.DominantArm
import jp.co.vk.ui.stats.item.NationalStatsPitcherInfoItem
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp

@Composable
fun PitcherInfoPage(modifier: Modifier = Modifier, item: NationalStatsPitcherInfoItem? = null) {
    // The loading flag is true when item is null or when hasData() returns false.
    NationalStatsLoading(item == null || !item.hasData(), modifier = modifier.fillMaxSize()) {
        LazyColumn(
            modifier = modifier.fillMaxSize(),
        ) {
            // The top team is emitted before the bottom team, and a null team is skipped, so the
            // list holds zero, one or two entries.
            if (item != null) {
                item.topTeam?.let { team ->
                    item {
                        Team(team)
                    }
                }
                item.bottomTeam?.let { team ->
                    item {
                        Team(team)
                    }
                }
            }
        }
    }
}

@Composable
fun Team(
    team: NationalStatsPitcherInfoItem.Team
) {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        Text(
            text = team.name,
            modifier = Modifier
                .padding(12.dp)
                .align(Alignment.CenterHorizontally),
            style = titleTextStyle
        )

        HorizontalDivider()

        // Every slot here is an empty lambda, so this row shows only its vertical dividers and no
        // text.
        Player(
            name = {},
            inning = {},
            pitchingCount = {},
            hit = {},
            strikeout = {},
            foreDeadBall = {},
        )

        HorizontalDivider()

        // Each pitcher becomes one row followed by a divider. Its fields go straight into Text, so
        // they must already be formatted strings.
        team.pitchers.forEach { p ->
            Player(
                name = { NameCell(it, arm = p.arm, name = p.name) },
                inning = { Cell(it, text = p.inning) },
                pitchingCount = { Cell(it, text = p.pitchingCount) },
                hit = { Cell(it, text = p.hit) },
                strikeout = { Cell(it, text = p.strikeout) },
                foreDeadBall = { Cell(it, text = p.foreDeadBall) },
            )

            HorizontalDivider()
        }
    }
}

@Composable
fun HeaderText(
    modifier: Modifier = Modifier,
    text: String
) {
    // The background comes before the padding, so the tint also covers the 8dp padding.
    Text(
        text = text,
        modifier = modifier
            .background(color = VkColor.lightSkyBackground)
            .padding(8.dp),
        style = headerTextStyle
    )
}

@Composable
private fun NameCell(
    modifier: Modifier = Modifier,
    arm: DominantArm,
    name: String
) {
    Row(
        modifier = modifier.padding(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This when is used as an expression with no else branch, so it must cover every
        // DominantArm value. A new value would stop this from compiling until a label is added.
        val result = when (arm) {
            DominantArm.Right -> "右投"
            DominantArm.Left -> "左投"
        }

        // The border is applied before the padding, so the frame encloses the padding and the
        // label reads as a small outlined badge.
        Text(
            text = result, modifier = Modifier
                .border(1.dp, VkColor.subText)
                .padding(horizontal = 4.dp, vertical = 2.dp),
            color = VkColor.subText, fontSize = 8.vkSp, fontWeight = FontWeight.Medium
        )

        Spacer(Modifier.width(8.dp))

        Text(text = name, color = VkColor.mainText, fontSize = 12.vkSp, fontWeight = FontWeight.Bold)
    }
}

@Composable
private fun Cell(
    modifier: Modifier = Modifier,
    text: String,
) {
    // Only vertical padding is set, because the width comes from the weight modifier the caller
    // passes in.
    Text(
        text = text,
        modifier = modifier.padding(vertical = 8.dp),
        style = cellTextStyle
    )
}

// One table row; each column gets a weighted share of the row width.
@Composable
private fun Player(
    name: @Composable (RowScope.(modifier: Modifier) -> Unit),
    inning: @Composable (RowScope.(modifier: Modifier) -> Unit),
    pitchingCount: @Composable (RowScope.(modifier: Modifier) -> Unit),
    hit: @Composable (RowScope.(modifier: Modifier) -> Unit),
    strikeout: @Composable (RowScope.(modifier: Modifier) -> Unit),
    foreDeadBall: @Composable (RowScope.(modifier: Modifier) -> Unit),
) {
    // The weights add up to 186+49+34×4 = 371. For example, a 376dp row minus five 1dp dividers
    // leaves 371dp, so the name gets 186dp, the inning column 49dp and each of the other four
    // columns 34dp.
    Row(
        modifier = Modifier
            .height(IntrinsicSize.Min)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        name(Modifier.weight(186f))

        VerticalDivider()

        inning(Modifier.weight(49f))

        VerticalDivider()

        pitchingCount(Modifier.weight(34f))

        VerticalDivider()

        hit(Modifier.weight(34f))

        VerticalDivider()

        strikeout(Modifier.weight(34f))

        VerticalDivider()

        foreDeadBall(Modifier.weight(34f))
    }
}

@Composable
private fun VerticalDivider() {
    // The fully qualified name calls the Material3 divider instead of recursing into this private
    // function of the same name.
    androidx.compose.material3.VerticalDivider(
        Modifier
            .fillMaxHeight()
            .width(1.dp)
    )
}

@Preview(showBackground = true)
@Composable
fun PreviewPitcherInfo() {
    VkTheme {

    }
}

/**
 * Each read builds a new TextStyle. The line height is 1.4 times the font size (16.8 / 12).
 */
private val titleTextStyle
    @Composable
    get() = TextStyle(
        color = VkColor.mainText,
        fontSize = 12.vkSp,
        fontWeight = FontWeight.Medium,
        textAlign = TextAlign.Center,
        lineHeight = 16.8.vkSp
    )

/**
 * The line height is 1.25 times the font size (12.5 / 10).
 */
private val headerTextStyle
    @Composable
    get() = TextStyle(
        color = VkColor.mainText,
        fontSize = 10.vkSp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
        lineHeight = 12.5.vkSp
    )

/**
 * This matches titleTextStyle, so titles and cells share size, weight and line height.
 */
private val cellTextStyle
    @Composable
    get() = TextStyle(
        color = VkColor.mainText,
        fontSize = 12.vkSp,
        fontWeight = FontWeight.Medium,
        textAlign = TextAlign.Center,
        lineHeight = 16.8.vkSp
    )

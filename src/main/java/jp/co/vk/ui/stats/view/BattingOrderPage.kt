/*
 * Renders a two-team batting order as a scrollable Compose list: a header row with both team
 * names, then one row per player pair, with the left team's player beside the right team's.
 * BattingOrderPage passes NationalStatsLoading a loading flag derived from whether the item is
 * null. Inside it, a LazyColumn takes the TeamName header as its first entry and then the rows
 * from the playerPairList extension. Each row splits its width into two equally weighted halves
 * separated by a 1 dp divider.
 */
package jp.co.vk.ui.stats.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.DividerDefaults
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
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import jp.co.vk.ui.stats.item.NationalStatsBattingOrderItem
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp

@Composable
fun BattingOrderPage(
    modifier: Modifier = Modifier,
    item: NationalStatsBattingOrderItem? = null,
) {
    // The loading flag is true exactly when item is null, so a null item is the only loading
    // signal this page passes on.
    NationalStatsLoading(
        isLoading = item == null,
        modifier = modifier.fillMaxSize(),
    ) {
        LazyColumn(modifier = modifier.fillMaxSize()) {
            // When item is null the list stays empty; the header and rows are emitted only for a
            // non-null item.
            if (item != null) {
                item {
                    TeamName(leftName = item.team1.name, rightName = item.team2.name)
                    HorizontalDivider()
                }
                // Pairs follow the header in list order; an empty pairs list leaves only the
                // header and its divider.
                playerPairList(item.pairs)
            }
        }
    }
}

@Composable
private fun TeamName(leftName: String, rightName: String) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(VkColor.lightSkyBackground),
    ) {
        // The divider is pinned to the horizontal center so both names get equal halves
        val guideline = createGuidelineFromStart(0.5f)
        // The divider reference is the 1 dp line: the left name ends at its start and the right
        // name begins at its end.
        val (left, right, divider) = createRefs()

        Text(
            modifier = Modifier
                .padding(8.dp)
                .constrainAs(left) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    end.linkTo(divider.start)
                    bottom.linkTo(parent.bottom)
                    // fillToConstraints makes each name take exactly the width between its links,
                    // so a long name wraps within its half rather than running past the divider.
                    width = Dimension.fillToConstraints
                },
            text = leftName,
            style = teamNameStyle,
        )

        Box(
            modifier = Modifier
                .width(1.dp)
                .background(DividerDefaults.color)
                .constrainAs(divider) {
                    // Linking both start and end to the same guideline centres the box on it,
                    // while wrapContent keeps its own 1 dp width.
                    start.linkTo(guideline)
                    top.linkTo(parent.top)
                    end.linkTo(guideline)
                    bottom.linkTo(parent.bottom)
                    width = Dimension.wrapContent
                    // Height fills from parent top to bottom, so the line spans the whole header,
                    // whose height is set by the taller name.
                    height = Dimension.fillToConstraints
                },
        )

        Text(
            modifier = Modifier
                .padding(8.dp)
                .constrainAs(right) {
                    start.linkTo(divider.end)
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                    width = Dimension.fillToConstraints
                },
            text = rightName,
            style = teamNameStyle,
        )
    }
}

@Composable
private fun Players(pair: NationalStatsBattingOrderItem.PlayerPair) {
    // IntrinsicSize.Min fixes the row height to its children's minimum intrinsic height, which
    // lets the fillMaxHeight dividers and Player rows stretch to match the taller side.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
    ) {
        // Equal weights give each side half of the width left after the divider; a 361 dp row
        // gives 180 dp per player.
        Player(pair.leftPlayer, Modifier.weight(1f))
        VerticalDivider()
        Player(pair.rightPlayer, Modifier.weight(1f))
    }
}

@Composable
private fun Player(
    player: NationalStatsBattingOrderItem.Player? = null,
    modifier: Modifier = Modifier,
) {
    if (player == null) {
        // A missing player still takes its weighted half through the Spacer, so the other team's
        // player keeps its column.
        Spacer(modifier = modifier)
        return
    }

    Row(
        modifier = modifier.fillMaxHeight(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The position column is at least 32 dp wide including its 8 dp padding, so short
        // positions line up centred.
        Text(
            modifier = Modifier
                .defaultMinSize(minWidth = 32.dp)
                .padding(8.dp),
            text = player.position,
            style = playerStyle.copy(textAlign = TextAlign.Center),
        )

        VerticalDivider()

        // The name takes all the width left after the position column and the divider.
        Text(
            modifier = Modifier
                .weight(1f)
                .padding(8.dp),
            text = player.name,
            style = playerStyle,
        )
    }
}

@Composable
private fun VerticalDivider() {
    Box(
        modifier = Modifier
            .width(1.dp)
            .fillMaxHeight()
            .background(DividerDefaults.color),
    )
}

private val teamNameStyle
    @Composable
    get() = TextStyle(
        fontSize = TEXT_SIZE.vkSp,
        fontWeight = FontWeight.Medium,
        lineHeight = 16.8.vkSp,
        color = VkColor.mainText,
    )

private val playerStyle
    @Composable
    get() = TextStyle(
        fontSize = TEXT_SIZE.vkSp,
        fontWeight = FontWeight.Bold,
        lineHeight = 15.vkSp,
        color = VkColor.mainText,
    )

@Preview
@Composable
fun PreviewBattingOrderPage() {
    // A null item is passed, so the preview shows the page with isLoading set to true.
    VkTheme {
        BattingOrderPage(
            item = null,
        )
    }
}

private fun LazyListScope.playerPairList(list: List<NationalStatsBattingOrderItem.PlayerPair>) {
    items(
        items = list,
    ) { item ->
        Players(item)
        // A divider follows every pair row, including the last one.
        HorizontalDivider()
    }
}

/**
 * This font size is shared by the team-name and player styles and converted with vkSp.
 */
private const val TEXT_SIZE = 12

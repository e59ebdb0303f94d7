/*
 * Builds a batter detail page from a NationalStatsBatterInfoItem, handing `item == null` to
 * NationalStatsLoading as its first argument. When an item exists, the first batting box is drawn
 * as a strike-zone diagram with numbered pitch markers. A header with team and batter name
 * follows, then a lazy list of every batting box and its pitches. BatterInfoPage fixes this order,
 * and battingResultList fills the LazyColumn's scope. The text styles are composable getters so
 * they can read VkColor and color resources during composition.
 */
package jp.co.vk.ui.stats.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.co.vk.model.DominantArm
import jp.co.vk.ui.R
import jp.co.vk.ui.stats.item.NationalStatsBatterInfoItem
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp

@Composable
fun BatterInfoPage(modifier: Modifier = Modifier, item: NationalStatsBatterInfoItem? = null) {
    NationalStatsLoading(item == null, modifier = modifier.fillMaxSize()) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The null check is repeated inside the lambda so `item` is smart-cast to non-null
            // below; returning from the Column lambda leaves the column empty.
            if (item== null){
                return@Column
            }
            // Both the diagram and the header read battingBoxes.first(), which throws on an empty
            // list, so nothing is drawn when there are no boxes.
            if (item.battingBoxes.isNotEmpty()) {
                BattingResults(item.battingBoxes.first())
                Header(team = item.team, batterName = item.battingBoxes.first().batter.name)
                LazyColumn(modifier = modifier.fillMaxSize()) {
                    battingResultList(this, item)
                }
            }
        }
    }
}

@Composable
private fun Header(team: NationalStatsBatterInfoItem.Team, batterName: String) {
    Text(
        text = team.name + "（" + team.localName + "）" + batterName + " 選手",
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 12.dp),
        style = headerTextStyle
    )
    HorizontalDivider(thickness = 2.dp, color = VkColor.active)
}

@Composable
private fun BattingResults(box: NationalStatsBatterInfoItem.BattingBox) {
    // With no pitches the diagram is skipped, because results.last() below would throw on an empty
    // list.
    if (box.results.isEmpty()) {
        return
    }
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(375f / 175f)
    ) {
        // Positions are scaled from a 375 x 175 layout to the actual box size
        val xOffset = 375f
        val yOffset = 175f
        // Sizes scale from a 375 x 175 design. At maxWidth 375.dp the factor is 1, so the zone is
        // 94.dp wide and starts at x = 141.dp; at 750.dp both double to 188.dp and 282.dp. Heights
        // scale from maxHeight the same way, and pointSize scales with width only.
        val rectWidth = this.maxWidth / xOffset * 94f
        val rectStartPos = this.maxWidth / xOffset * 141f
        val rectHeight = this.maxHeight / yOffset * 94f
        val rectTopPos = this.maxHeight / yOffset * 46f
        val pointSize = this.maxWidth / xOffset * 12f
        Image(modifier = Modifier.fillMaxSize(), painter = painterResource(id = when(box.batter.side){
            DominantArm.Right -> R.drawable.vk_img_batter_right
            DominantArm.Left -> R.drawable.vk_img_batter_left
        }), contentDescription = "")
        // The caption describes the latest pitch, and results.size gives its 1-based count.
        box.results.last().let {
            Text(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .align(Alignment.TopCenter),
                text = "${box.results.size}球目 : ${it.ballSpeed} km / h、${it.ballType}",
                style = battingBoxTextStyle
            )
        }
        Image(modifier = Modifier
            .width(rectWidth)
            .height(rectHeight)
            .offset(x = rectStartPos, y = rectTopPos), painter = painterResource(id = R.drawable.vk_img_strike_zone), contentDescription = "")
        // Each marker is centred at the zone origin plus position times zone size, minus half the
        // marker. For example, at factor 1 with ballPosX 0.5, the centre is 141 + 47 = 188.dp and
        // the left edge is 182.dp. Positions outside 0..1 land outside the zone image.
        for ((index, result) in box.results.withIndex()) {
            Text(
                modifier = Modifier
                    .size(pointSize)
                    .offset(rectStartPos + rectWidth * result.ballPosX.toFloat() - pointSize * 0.5f, rectTopPos + rectHeight * result.ballPosY.toFloat() - pointSize * 0.5f)
                    .background(color = colorResource(id = R.color.vk_white_1), shape = CircleShape),
                text = (index + 1).toString(),
                color = VkColor.mainText,
                fontSize = 8.vkSp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * This is not composable: it runs inside the LazyColumn builder with that scope. For each box it
 * appends a box header item, one item per pitch and a 30.dp spacer item, in that order.
 */
private fun battingResultList(listScope: LazyListScope, item: NationalStatsBatterInfoItem) {
    item.battingBoxes.forEach { box ->
        with(listScope) {
            item {
                Batter(box = box)
                // The divider under the box header appears only when at least one pitch row
                // follows it.
                if (box.results.isNotEmpty()) {
                    HorizontalDivider()
                }
            }
        }
        // lastIndex is taken per box so no divider follows the final pitch of each box. For an
        // empty results list it is -1 and itemsIndexed adds nothing.
        val lastIndex = box.results.lastIndex
        with(listScope) {
            itemsIndexed(box.results) { index, result ->
                Result(result = result)
                if (index != lastIndex) {
                    HorizontalDivider()
                }
            }
        }
        with(listScope) {
            item {
                Spacer(Modifier.height(30.dp))
            }
        }
    }
}

@Composable
private fun Batter(box: NationalStatsBatterInfoItem.BattingBox) {
    Row(modifier = Modifier
        .fillMaxWidth()
        .background(VkColor.lightSkyBackground)
        .padding(8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top) {
        // The row shows the plate appearance number, the inning and the boxNumber count, with a
        // full-width space between the first two.
        Text(text = "第${box.boxIndex}打席　${box.inning}回 (${box.boxNumber}人目)", style = batterTextStyle)
    }
}

@Composable
private fun Result(result: NationalStatsBatterInfoItem.BattingResult) {
    Text(modifier = Modifier
        .fillMaxWidth()
        .padding(8.dp), text = "${result.ballType} (${result.ballSpeed}km) / ${result.ballResult}", style = resultTextStyle )
}

private val headerTextStyle: TextStyle
    @Composable
    get() = TextStyle(
        color = VkColor.mainText,
        fontSize = 14.vkSp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Start,
        lineHeight = 17.5.vkSp
    )

private val batterTextStyle: TextStyle
    @Composable
    get() = TextStyle(
        color = VkColor.mainText,
        fontSize = 12.vkSp,
        fontWeight = FontWeight.Bold,
        lineHeight = 15.vkSp
    )

private val resultTextStyle: TextStyle
    @Composable
    get() = batterTextStyle.copy(fontWeight = FontWeight.Medium)

private val battingBoxTextStyle: TextStyle
    @Composable
    get() = TextStyle(
        color = colorResource(id = R.color.vk_white_1),
        fontSize = 10.vkSp,
        fontWeight = FontWeight.Medium,
        lineHeight = 12.5.vkSp
    )

@Preview
@Composable
fun PreviewBatterInfoPage() {
    VkTheme {
        // The preview passes a null item, so it only renders NationalStatsLoading with a true flag
        // and never the populated page.
        BatterInfoPage(
            modifier = Modifier,
            item = null
        )
    }
}

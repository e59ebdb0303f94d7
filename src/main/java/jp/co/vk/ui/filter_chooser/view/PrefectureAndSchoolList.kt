/*
 * Renders a three-level, expandable checklist inside a LazyColumn: prefecture rows, a column of
 * kana index rows under each prefecture, and school rows with checkboxes under each index. Every
 * composable here is stateless. What is checked or expanded comes only from the item objects
 * passed in, and each tap is passed up through the shared event callback as a FilterChooser.Event.
 * The caller must answer those events by supplying new item lists, or taps change nothing on
 * screen. Two previews show sample data, one that ignores events and one that updates a local
 * item.
 */
package jp.co.vk.ui.filter_chooser.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxColors
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import jp.co.vk.ui.R
import jp.co.vk.ui.filter_chooser.FilterChooser
import jp.co.vk.ui.filter_chooser.item.KanaCapitalIndexItemList
import jp.co.vk.ui.filter_chooser.item.PrefectureCheckItem
import jp.co.vk.ui.filter_chooser.item.PrefectureCheckItemList
import jp.co.vk.ui.filter_chooser.item.SchoolCheckItem
import jp.co.vk.ui.filter_chooser.item.SchoolCheckItemList
import jp.co.vk.ui.filter_chooser.item.SchoolGroupItem
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp

/** 学校一覧で使われる未選択のチェックボックスの色指定 */
@Suppress("MagicNumber")
private val uncheckedCheckBoxColor = Color(0XFF_C3_C3_C3)

private val checkBoxColor: CheckboxColors
    @Composable
    get() =
        @Suppress("ReusedColor")
        CheckboxDefaults.colors(
            checkedColor = VkColor.active,

            //  学校一覧に出しているチェックボックスには未選択の色指定もしたい
            uncheckedColor = uncheckedCheckBoxColor,
            //  チェックマークの色
            checkmarkColor = colorResource(id = R.color.vk_white_1),
        )

/**
 * Adds one lazy item per prefecture. That item holds the prefecture row, its divider and, when
 * expanded, the whole index and school tree. So an expanded prefecture with 2 indices of 3 visible
 * schools each is still a single lazy item, holding 2 index rows and 6 school rows.
 */
fun LazyListScope.prefectureList(
    list: PrefectureCheckItemList,
    event: (FilterChooser.Event) -> Unit,
) {
    // Keys come from item.id, so ids must be unique within the LazyColumn, because Compose rejects
    // a duplicate key at runtime. Stable keys also keep each row's remembered animation state
    // attached to its prefecture when the list changes order.
    items(
        items = list.list,
        key = { it.id }
    ) { item ->
        PrefectureCheck(
            item = item,
            event = event
        )
        // Drawn below every prefecture row, collapsed or not, so it separates the row from either
        // the next prefecture or its expanded indices.
        HorizontalDivider(
            color = VkColor.divider
        )
        // Expands downward from the top edge while fading in from 0.3 alpha, and shrinks and fades
        // out on collapse. Visibility follows item.isCapitalIndicesVisible alone.
        AnimatedVisibility(
            visible = item.isCapitalIndicesVisible,
            enter = expandVertically(expandFrom = Alignment.Top) + fadeIn(initialAlpha = 0.3f),
            exit = shrinkVertically() + fadeOut(),
        ) {
            KanaCapitalIndexList(
                list = item.capitalIndices,
                event = event
            )
        }
    }
}

/**
 * Prefecture row. The checkbox reports SetPrefectureCheck with the new value, while a tap
 * elsewhere on the row or on the arrow button reports ToggleSchoolGroupVisibility for the same
 * item.
 */
@Composable
private fun PrefectureCheck(
    item: PrefectureCheckItem,
    event: (FilterChooser.Event) -> Unit,
) {
    // Animates the arrow between 0 and 180 degrees, so it is turned over while the indices are
    // shown. The label only names the animation for tooling.
    val dropDownRotation by animateFloatAsState(
        targetValue = if (item.isCapitalIndicesVisible) 1F * 180F else 0F,
        label = "${item.id}_${item.name}"
    )
    // defaultMinSize keeps the row at least 60dp tall even for a short name, and taller content
    // can still make it grow.
    Row(
        modifier = Modifier
            .defaultMinSize(minHeight = 60.dp)
            .clickable { event(FilterChooser.Event.ToggleSchoolGroupVisibility(item)) },
        verticalAlignment = Alignment.CenterVertically,
    ){
        // The checkbox keeps no state of its own. It shows item.isChecked and only emits an event,
        // so it stays as it is until the caller passes an updated item.
        Checkbox(
            checked = item.isChecked,
            onCheckedChange = {
                event(FilterChooser.Event.SetPrefectureCheck(item, it))
            },
            colors = checkBoxColor
        )
        // weight(1f) gives the name the space left after the checkbox and the arrow, which keeps
        // the arrow at the row's end.
        Text(
            text = item.name,
            modifier = Modifier
                .weight(1.0f),
            color = VkColor.mainText,
            fontSize = 14.vkSp,
            fontWeight = FontWeight.Bold
        )
        IconButton(
            onClick = { event(FilterChooser.Event.ToggleSchoolGroupVisibility(item)) },
        ) {
            // The content description switches with the expanded state, so accessibility services
            // read the action the button will perform next.
            Icon(
                imageVector = Icons.Default.ArrowDropDown,
                contentDescription = if(item.isCapitalIndicesVisible) {
                    "\u90fd\u9053\u5e9c\u770c\u5185\u306e\u5b66\u6821\u306e\u3072\u3089\u304c\u306a\u306e\u982d\u6587\u5b57\u4e00\u89a7\u3092\u9589\u3058\u308b"
                } else {
                    "\u90fd\u9053\u5e9c\u770c\u5185\u306e\u5b66\u6821\u306e\u3072\u3089\u304c\u306a\u306e\u982d\u6587\u5b57\u4e00\u89a7\u3092\u958b\u304f"
                },
                modifier = Modifier
                    .rotate(dropDownRotation),
                tint = VkColor.primary
            )
        }
    }
}

/**
 * Uses a plain Column rather than a nested lazy list, so every index row of the prefecture is
 * composed at once inside the parent lazy item.
 */
@Suppress("ParamsComparedByRef")
@Composable
private fun KanaCapitalIndexList(
    list: KanaCapitalIndexItemList,
    event: (FilterChooser.Event) -> Unit,
) {
    Column {
        list.forEach { KanaCapitalIndex(item = it, event = event) }
    }
}

/**
 * Emits the index row, its divider and, while item.isSchoolsVisible is true, its school list, one
 * after another into the caller's Column.
 */
@Composable
private fun KanaCapitalIndex(
    item: SchoolGroupItem,
    event: (FilterChooser.Event) -> Unit,
    ) {
    // The 40dp start padding indents the index rows under the prefecture name, and fillMaxWidth
    // makes the whole width tappable.
    Box(
        modifier = Modifier
            .clickable {
                // A tap on the index row emits ToggleSchoolCheck carrying the whole group item.
                // Nothing is changed locally.
                event(FilterChooser.Event.ToggleSchoolCheck(item))
            }
            .fillMaxWidth()
            .defaultMinSize(minHeight = 50.dp)
            .padding(start = 40.dp)
    ) {
        Text(
            text = item.displayName,
            modifier = Modifier
                .align(Alignment.CenterStart),
            color = VkColor.mainText,
            fontSize = 14.vkSp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.End,
        )
    }
    HorizontalDivider(
        color = VkColor.divider
    )
    // Uses the same expand and fade animation as the prefecture level, driven by
    // item.isSchoolsVisible.
    AnimatedVisibility(
        visible = item.isSchoolsVisible,
        enter = expandVertically(expandFrom = Alignment.Top) + fadeIn(initialAlpha = 0.3f),
        exit = shrinkVertically() + fadeOut(),
    ) {
        SchoolCheckList(list = item.schools, event = event)
    }
}

@Composable
private fun SchoolCheckList(
    list: SchoolCheckItemList,
    event: (FilterChooser.Event) -> Unit,
) {
    // Fills the width so that each school row's background spans the full sheet.
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        list.forEach { SchoolCheck(item = it, event = event) }
    }
}

/**
 * School row. Both a row tap and the checkbox report SetSchoolCheck. The row sends the negation of
 * the current value, so isChecked false sends true, while the checkbox sends the value it was
 * toggled to.
 */
@Composable
private fun SchoolCheck(
    item: SchoolCheckItem,
    event: (FilterChooser.Event) -> Unit,
) {
    // Modifier order matters here. background and clickable come before padding, so the background
    // and the tap area cover the whole row, including the 24dp start and 8dp end padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 42.dp)
            .background(VkColor.lightGrayBackground)
            .clickable {
                event(FilterChooser.Event.SetSchoolCheck(item, !item.isChecked))
            }
            .padding(start = 24.dp, end = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Checkbox(
            checked = item.isChecked,
            onCheckedChange = {
                event(FilterChooser.Event.SetSchoolCheck(item, it))
            },
            colors = checkBoxColor
        )
        // A long name wraps to at most two lines and then ends in an ellipsis, which the preview's
        // 32-character name exercises.
        Text(
            text = item.name,
            modifier = Modifier
                .weight(1.0f),
            color = VkColor.mainText,
            fontSize = 14.vkSp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
    }
}


/**
 * Renders the full list from fixed data with a no-op event handler, so taps in this preview change
 * nothing.
 */
@Preview(
    showSystemUi = true,
    showBackground = true,
    locale = "ja",
)
@Composable
fun PreviewSheetContent() {
    // remember keeps the sample list across recompositions, and it is never replaced.
    val testData = remember {
        // Ids 2 and 3 share a display name but differ in id, so the lazy keys stay unique.
        PrefectureCheckItemList(
            listOf(
                // 北北海道（チェックOFF）
                PrefectureCheckItem(
                    id = "1",
                    name = "\u5317\u5317\u6d77\u9053",
                    isChecked = false,
                ),
                // 東京（チェックON、ひらがな見出しON。配下はOFF）
                PrefectureCheckItem(
                    id = "2",
                    name = "\u6771\u4eac",
                    isChecked = true,
                    isCapitalIndicesVisible = true,
                    capitalIndices = KanaCapitalIndexItemList(
                        listOf(
                            SchoolGroupItem(
                                prefectureId = "2",
                                schoolGroupId = "\u3042",
                                displayName = "\u3042",
                            )
                        )
                    ),
                ),
                // 東京（チェックON、ひらがな見出しON。配下も一部ON）
                PrefectureCheckItem(
                    id = "3",
                    name = "\u6771\u4eac",
                    isChecked = true,
                    isCapitalIndicesVisible = true,
                    capitalIndices = KanaCapitalIndexItemList(
                        listOf(
                            SchoolGroupItem(
                                prefectureId = "3",
                                schoolGroupId = "\u3044",
                                displayName = "\u3044",
                                isSchoolsVisible = true,
                                schools = SchoolCheckItemList(
                                    listOf(
                                        // 学校1（未チェック）
                                        SchoolCheckItem(
                                            prefectureId = "3",
                                            capital = "\u3044",
                                            id = 1234,
                                            name = "\u30b9\u30dd\u30fc\u30c4\u30d6\u30eb\u9ad8\u6821",
                                            isChecked = false,
                                        ),
                                        // 学校2（長い名前、チェックON）
                                        SchoolCheckItem(
                                            prefectureId = "3",
                                            capital = "\u3044",
                                            id = 1235,
                                            name = "\uff10".repeat(32),
                                            isChecked = true,
                                        ),
                                    )
                                )
                            )
                        )
                    ),
                )
            )
        )
    }
    VkTheme() {
        LazyColumn {
            // The trailing empty lambda is the event parameter, so every event is dropped.
            prefectureList(
                list = testData,
            ) {}

        }
    }
}

/**
 * Shows a single prefecture row wired to local state, so the checkbox and the arrow can be tried
 * in the interactive preview.
 */
@Preview(
    showSystemUi = false,
    showBackground = true,
    locale = "ja",
)
@Composable
fun PreviewPrefectureCheck() {
    // mutableStateOf makes each copy assigned below recompose the row.
    var item by remember {
        mutableStateOf(
            PrefectureCheckItem(
                id = "1",
                name = "\u5317\u5317\u6d77\u9053",
                isChecked = false,
            )
        )
    }
    VkTheme() {
        PrefectureCheck(
            item = item,
        ) { event ->
            when(event) {
                is FilterChooser.Event.SetPrefectureCheck -> {
                    // SetPrefectureCheck carries the new value, so the copy simply takes it.
                    item = item.copy(isChecked = event.isChecked)
                }
                is FilterChooser.Event.ToggleSchoolGroupVisibility -> {
                    // The new flag is the negation of isCapitalIndicesVisible on the item carried
                    // by the event. The else branch ignores all other events.
                    item = item.copy(isCapitalIndicesVisible = !event.prefectureCheck.isCapitalIndicesVisible)
                }
                else -> {}
            }
        }
    }
}

/*
 * Shows a modal bottom sheet where the user chooses which of a match's two schools to follow. The
 * stateful overload gets FollowSchoolViewModel through Hilt, sends it the two school ids as an
 * event, and draws the sheet only while isShown is true and the view model's state has data. The
 * stateless overload wraps ModalBottomSheet, plays the hide animation before reporting a close,
 * and sends each button tap to both the caller's callback and a ToggleFollowState event.
 * SheetContent lays out a header with a close button and one row per school, and SchoolItem picks
 * the button's colours and label from that school's follow state.
 */
package jp.co.vk.ui.school.follow

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.ui.R
import jp.co.vk.ui.school.follow.item.FollowSchoolItem.School
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FollowSchoolBottomSheet(
    isShown: Boolean,
    team1Id: VkSchoolId,
    team2Id: VkSchoolId,
    onTapRegisterFollow: (School) -> Unit,
    onClose: () -> Unit,
) {
    // hiltViewModel returns the same instance across recompositions, so the state collected below
    // persists while the sheet is shown and hidden.
    val vm: FollowSchoolViewModel = hiltViewModel()
    val state by vm.state.collectAsStateWithLifecycle()

    // The effect is keyed on both ids, so it relaunches and resends SetSchoolIds only when either
    // id changes, not on every recomposition.
    LaunchedEffect(team1Id, team2Id) {
        vm.event(FollowSchool.Event.SetSchoolIds(team1Id, team2Id))
    }

    // When isShown is false or data is still null, nothing is composed, so the sheet vanishes at
    // once with no hide animation.
    if (isShown) {
        state.data?.let {
            // rememberModalBottomSheetState is called inside the conditional, so each time the
            // sheet reappears it starts with a fresh sheet state.
            FollowSchoolBottomSheet(
                data = it,
                event = vm::event,
                sheetState = rememberModalBottomSheetState(),
                onTapRegisterFollow = onTapRegisterFollow,
                onDismiss = onClose
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FollowSchoolBottomSheet(
    data: FollowSchoolViewModel.Data,
    event: (FollowSchool.Event) -> Unit,
    sheetState: SheetState,
    onTapRegisterFollow: (School) -> Unit,
    onDismiss: () -> Unit,
) {
    // The scope is tied to this composition and is needed because SheetState.hide is a suspend
    // function.
    val scope = rememberCoroutineScope()
    // The empty dragHandle removes the default handle; scrim taps, swipes and back presses reach
    // onDismiss directly through onDismissRequest.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
        containerColor = colorResource(id = R.color.vk_white_1),
        contentColor = VkColor.mainText,
        scrimColor = Color.Black.copy(alpha = 0.5f),
        dragHandle = {}
    ) {
        SheetContent(
            data,
            onClose = {
                scope.launch {
                    // hide suspends until the animation ends, and onDismiss runs only afterwards,
                    // so the caller cannot remove the sheet in the middle of the animation.
                    sheetState.hide()
                    onDismiss()
                }
            },
            onTapRegisterFollow = { school ->
                if (!school.isFollowed) {
                    onTapRegisterFollow(school)
                }
                event(FollowSchool.Event.ToggleFollowState(school))
            },
        )
    }
}

/**
 * The ColumnScope receiver matches ModalBottomSheet's content lambda, so the header Box and the
 * school column stack vertically.
 */
@Composable
private fun ColumnScope.SheetContent(
    data: FollowSchoolViewModel.Data,
    onClose: () -> Unit,
    onTapRegisterFollow: (School) -> Unit,
) {
    // Box lets the close button overlap the top-end corner of the centred header column instead of
    // taking up its own row.
    Box(Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(id = R.color.vk_white_2)),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(16.dp))
            Text(
                text = "あなたの注目試合",
                color = VkColor.mainText,
                fontSize = 16.vkSp,
                fontWeight = FontWeight.Bold,
            )

            Spacer(Modifier.height(4.dp))

            Text(
                text = "試合開始や見逃し動画公開の通知を受け取れます",
                color = VkColor.mainText,
                fontSize = 10.vkSp,
                fontWeight = FontWeight.Medium,
            )

            Spacer(Modifier.height(12.dp))
        }

        IconButton(
            onClick = onClose,
            content = {
                Image(
                    imageVector = Icons.Default.Clear,
                    contentDescription = "",
                    colorFilter = ColorFilter.tint(VkColor.mainText),
                )
            },
            modifier = Modifier.align(Alignment.TopEnd),
        )
    }

    // When followSchool is null, only the header is shown, with no rows and no placeholder.
    data.followSchool?.let { followSchool ->
        Column(
            modifier = Modifier
                .padding(horizontal = 12.dp)
                .padding(top = 16.dp)
                .padding(bottom = 32.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // While a follow request is in progress, both rows' buttons are disabled together.
            val enabled = !data.isRequestingFollow
            SchoolItem(followSchool.topSchool, enabled, onTapRegisterFollow)

            Spacer(modifier = Modifier.height(20.dp))

            SchoolItem(followSchool.bottomSchool, enabled, onTapRegisterFollow)
        }
    }
}

/**
 * A null school renders a plain placeholder text in place of the name and button row.
 */
@Composable
private fun SchoolItem(
    school: School?,
    enabled: Boolean = true,
    onTap: (School) -> Unit = {},
) {
    // The Triple is built even for a null school, which falls to the else branch, but it is only
    // used when a school exists. A followed school gets the inactive background, the secondary
    // text colour and the "added" label.
    val (background, label, textColor) = if (school?.isFollowed == true) {
        Triple(VkColor.inactiveBackground, "追加済み", VkColor.secondary)
    } else {
        Triple(
            VkColor.activeBackground,
            "追加する",
            colorResource(id = R.color.vk_white_1),
        )
    }

    if (school != null) {
        Row(
            Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = school.name,
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 8.dp),
                color = VkColor.mainText,
                fontSize = 14.vkSp,
                fontWeight = FontWeight.Medium,
            )

            // The button is disabled when the school's own isBlockingRequest is set or the
            // sheet-wide enabled flag is false. Only isBlockingRequest also halves the alpha, so a
            // disabled-and-blocking button is faded twice. The colours are given by position as
            // container, content, disabled container and disabled content.
            Button(
                onClick = { onTap(school) },
                modifier = Modifier
                    .defaultMinSize(minWidth = 120.dp)
                    .alpha(if (school.isBlockingRequest) 0.5f else 1f),
                enabled = !(school.isBlockingRequest) && enabled,
                colors = ButtonDefaults.buttonColors(
                    background,
                    textColor,
                    background.copy(alpha = 0.5f),
                    textColor.copy(alpha = 0.5f),
                )
            ) {
                Text(
                    text = label,
                    fontSize = 12.vkSp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    } else {
        Text(
            text = "学校情報がありません",
            modifier = Modifier.padding(end = 8.dp),
            color = VkColor.mainText,
            fontSize = 14.vkSp,
            fontWeight = FontWeight.Medium,
        )
    }
}

@Preview
@Composable
fun PreviewSchoolItem() {
    // The name repeated ten times checks that the weight(1f) text wraps beside the button with its
    // 120dp minimum width. The copies with isBlockingRequest preview the faded, disabled button.
    val top = School(VkSchoolId(1), "運動通信高校".repeat(10), false)
    val bottom = School(VkSchoolId(2), "ブル川工業高校", true)
    VkTheme {
        Column(
            Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.Start,
        ) {
            SchoolItem(top)
            SchoolItem(bottom)
            SchoolItem(top.copy(isBlockingRequest = true))
            SchoolItem(bottom.copy(isBlockingRequest = true))
        }
    }
}

@Preview
@Composable
fun PreviewSheetContent() {
    VkTheme {
    }
}

@Preview
@Composable
fun PreviewFollowSchoolBottomSheet() {
    VkTheme {
    }
}

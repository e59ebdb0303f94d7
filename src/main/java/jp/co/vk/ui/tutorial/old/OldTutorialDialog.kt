/*
 * Shows a three-page onboarding tutorial in a full-width dialog, with pages driven by a horizontal
 * pager over a fixed list of image, title, description and button-label entries. OldTutorialDialog
 * reads the open flag from TutorialViewModel and, when it is open, hands that model's event
 * function to TutorialDialog. TutorialDialog reports each settled page and each button tap back as
 * view-model events. It calls the caller's onNextAction only from the final page's primary button,
 * after the area-and-school event has been sent.
 */
package jp.co.vk.ui.tutorial.old

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import jp.co.vk.ui.R
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp
import jp.co.vk.ui.tutorial.TutorialViewModel
import kotlinx.coroutines.launch

/**
 * The order here is the page order, and the pager's page count comes from this list's size. The
 * final entry is treated specially: its buttonText labels the action that leaves the tutorial,
 * while the earlier entries only advance the pager.
 */
private val tutorialParams = listOf(
    TutorialParam(
        imageResId = R.drawable.vk_img_tutorial_01_old,
        title = "試合一覧からいつでも試合が観れる",
        description = "日別の試合一覧から見たい\n試合がすぐに見つけられます",
        buttonText = "次へ",
    ),
    TutorialParam(
        imageResId = R.drawable.vk_img_tutorial_02_old,
        title = "好きな動画も見逃さない",
        description = "後から視聴したい動画を追加して\n自分だけのマイリストが作成可能です",
        buttonText = "次へ",
    ),
    TutorialParam(
        imageResId = R.drawable.vk_img_tutorial_03_old,
        title = "注目試合がすぐに見つかる",
        description = "地域・学校を登録すると\n試合開始や見逃し動画の通知を受け取れます",
        buttonText = "地域・学校を登録",
    )
)

private const val initialPage = 0

@Composable
fun OldTutorialDialog(onNextAction: () -> Unit) {
    val model: TutorialViewModel = hiltViewModel()
    val state by model.state.collectAsStateWithLifecycle()
    // The comparison with true means a null isOpen keeps the dialog hidden, the same as false.
    if (state.isOpen == true) {
        TutorialDialog(
            event = model::event,
            onDismiss = { model.event(TutorialViewModel.Event.CompleteTutorial) },
            onNextAction = onNextAction,
        )
    }
}

@Composable
fun TutorialDialog(
    event: (TutorialViewModel.Event) -> Unit,
    onDismiss: () -> Unit,
    onNextAction: () -> Unit,
) {
    val pagerState = rememberPagerState(initialPage = initialPage) { tutorialParams.size }
    // The pager position is turned into collected state so that the remembered param below and the
    // LaunchedEffect are keyed on a value that changes when the page changes.
    val currentPage by snapshotFlow { pagerState.currentPage }
        .collectAsStateWithLifecycle(initialPage)

    val scope = rememberCoroutineScope()

    // Only the button label is taken from this remembered entry. Page bodies index the list
    // directly with the pager's index, since neighbouring pages can be composed while a swipe is
    // in progress.
    val param = remember(currentPage) { tutorialParams[currentPage] }

    // This runs on first composition with page 0 and again on each later page change. One pass
    // from page 0 to page 2 therefore sends ShowPage(0), ShowPage(1) and ShowPage(2).
    LaunchedEffect(currentPage) {
        event(TutorialViewModel.Event.ShowPage(currentPage))
    }

    // Back press and outside taps are both disabled, so leaving the dialog depends on the buttons
    // below. Turning off the platform default width lets the card span the screen, minus its own
    // 8dp padding.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        ),
    ) {
        Card(
            //横幅にぴったりうまるように表示したい
            modifier = Modifier.fillMaxWidth().padding(8.dp),
            shape = RoundedCornerShape(10.dp),
        ) {
            Column(
                modifier = Modifier.fillMaxWidth()
                    .background(colorResource(id = R.color.vk_white_1)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Box(
                    modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The page count comes from the lambda given to rememberPagerState, so each
                    // index here is a valid position in tutorialParams.
                    HorizontalPager(state = pagerState) { index ->
                        Column(
                            modifier = Modifier.padding(horizontal = 16.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Spacer(Modifier.height(16.dp))
                            Image(
                                modifier = Modifier.width(241.5.dp),
                                painter = painterResource(tutorialParams[index].imageResId),
                                contentDescription = "",
                            )
                            Spacer(Modifier.height(8.dp))
                            Text(
                                text = tutorialParams[index].title,
                                color = colorResource(id = R.color.vk_dark_blue),
                                fontSize = 16.vkSp,
                                fontWeight = FontWeight.Medium,
                            )
                            Spacer(Modifier.height(8.dp))
                            Text(
                                text = tutorialParams[index].description,
                                color = colorResource(id = R.color.vk_gray_6),
                                fontSize = 12.vkSp,
                                textAlign = TextAlign.Center,
                            )
                            Spacer(Modifier.height(16.dp))
                        }
                    }
                }

                // The branch checks pagerState.currentPage at tap time rather than the collected
                // value, so it sees the pager's latest position. On page 1 of pages 0 to 2, a tap
                // animates to page 2; the +1 cannot overrun, because the last page takes the other
                // branch.
                Button(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp),
                    onClick = {
                        if (pagerState.currentPage == tutorialParams.lastIndex) {
                            // The tap event is sent before onNextAction, so the view model
                            // receives it before the caller acts.
                            event(TutorialViewModel.Event.TapAddAreaAndSchool)
                            onNextAction()
                        } else {
                            scope.launch {
                                pagerState.animateScrollToPage(pagerState.currentPage + 1)
                            }
                        }
                    },
                    shape = RoundedCornerShape(24.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = VkColor.active,
                        contentColor = colorResource(id = R.color.vk_white_1),
                    ),
                ) {
                    Text(
                        text = param.buttonText,
                        fontSize = 14.vkSp,
                        fontWeight = FontWeight.Bold,
                    )
                }

                // The close link exists only on the final page. It sends TapClose and nothing
                // else; neither onDismiss nor onNextAction is called from here.
                if (pagerState.currentPage == tutorialParams.lastIndex) {
                    Text(
                        modifier = Modifier.fillMaxWidth()
                            .clickable { event(TutorialViewModel.Event.TapClose) }
                            .padding(8.dp),
                        text = "閉じる",
                        color = colorResource(id = R.color.vk_gray_6),
                        fontSize = 14.vkSp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center,
                        lineHeight = 32.vkSp,
                    )
                }

                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}

/**
 * Draws one 6dp circle per tutorial entry, filling the circle for the pager's current page with
 * dark blue and the others with light gray.
 */
@Composable
private fun HorizontalPagerIndicator(
    modifier: Modifier = Modifier,
    state: PagerState,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        for (i in tutorialParams.indices) {
            val color =
                if (state.currentPage == i) colorResource(id = R.color.vk_dark_blue) else Color.LightGray

            // The padding is applied before the background, so each dot keeps a 2dp gap around its
            // circle.
            Box(
                modifier = Modifier
                    .padding(2.dp)
                    .background(color, CircleShape)
                    .size(6.dp)
            )

        }
    }
}

@Preview
@Composable
fun PreviewTutorialDialog() {
    VkTheme {
        // The event lambda does nothing, so the ShowPage calls and button taps have no effect in
        // the preview.
        TutorialDialog(
            event = {},
            onDismiss = {},
            onNextAction = {},
        )
    }
}

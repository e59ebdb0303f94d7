/*
 * Shows a three-page tutorial in a full-width dialog and reports the user's progress to
 * TutorialViewModel as events. The first overload reads the view model's state and shows the
 * dialog only while it is open. The second overload holds the pager state and draws the pages. It
 * sends ShowPage whenever the visible page changes. Its single button either moves to the next
 * page or, on the last page, sends TapAddAreaAndSchool and runs onNextAction. A close link appears
 * only on the last page.
 */
package jp.co.vk.ui.tutorial

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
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
import kotlinx.coroutines.launch

/**
 * Starting value for the collected current page, used until the pager's own value is first
 * emitted.
 */
private val initialPage = 0

/**
 * The order of this list is the page order, and its size sets the page count. The last entry's
 * button text differs because the button does something else on that page.
 */
private val tutorialParams = listOf(
    TutorialParam(
        imageResId = R.drawable.vk_img_tutorial_01,
        title = "試合一覧からいつでも試合が観れる",
        description = "日別の試合一覧から見たい\n試合がすぐに見つけられます",
        buttonText = "次へ",
    ),
    TutorialParam(
        imageResId = R.drawable.vk_img_tutorial_02,
        title = "好きな動画も見逃さない",
        description = "後から視聴したい動画を追加して\n自分だけのマイリストが作成可能です",
        buttonText = "次へ",
    ),
    TutorialParam(
        imageResId = R.drawable.vk_img_tutorial_03,
        title = "注目試合がすぐに見つかる",
        description = "地域・学校を登録すると\n試合開始や見逃し動画の通知を受け取れます",
        buttonText = "地域・学校を登録",
    ),
)

@Composable
fun TutorialDialog(
    onNextAction: () -> Unit,
) {
    // The Hilt-provided view model owns the open state and receives every event the dialog sends.
    val viewModel: TutorialViewModel = hiltViewModel()
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The dialog is composed only while isOpen equals true. Any other value removes it from
    // composition, which also drops its pager position.
    if (state.isOpen == true) {
        TutorialDialog(
            event = viewModel::event,
            onDismiss = { viewModel.event(TutorialViewModel.Event.CompleteTutorial) },
            onNextAction = onNextAction,
        )
    }
}

/**
 * Stateless overload, so the caller supplies the event sink and callbacks. Back press and outside
 * taps are disabled below, so they do not call onDismiss.
 */
@Composable
fun TutorialDialog(
    event: (TutorialViewModel.Event) -> Unit,
    onDismiss: () -> Unit,
    onNextAction: () -> Unit,
) {
    val vkTutorialTextColor = colorResource(R.color.vk_dark_blue)
    // The pager's page count is read from tutorialParams.size, three here, so adding an entry adds
    // a page.
    val pagerState = rememberPagerState { tutorialParams.size }
    // Turns the pager's current page into observable state so that the effect and the remembered
    // param below react to page changes.
    val currentPage by snapshotFlow { pagerState.currentPage }
        .collectAsStateWithLifecycle(initialValue = initialPage)
    val scope = rememberCoroutineScope()
    // Recomputed only when currentPage changes and used only for the button label. For example,
    // page 2 gives the last entry's label.
    val param = remember(currentPage) { tutorialParams[currentPage] }

    // 表示ページが変わると同期
    LaunchedEffect(currentPage) {
        // Runs on first composition with page 0 and again after every page change, so the view
        // model hears of each page shown, including a return to an earlier one.
        event(TutorialViewModel.Event.ShowPage(currentPage))
    }

    // With usePlatformDefaultWidth off, the card spans the window width minus its 8dp padding.
    Dialog(
        onDismissRequest = onDismiss,
        properties =
            DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false,
            ),
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            shape = RoundedCornerShape(10.dp),
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(R.color.vk_white_1)),
            ) {
                // チュートリアル画像とテキストをページング
                Box(
                    modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Each page is drawn from its own index, not from currentPage, so neighbouring
                    // pages render correctly while a swipe is in progress.
                    HorizontalPager(state = pagerState) { page ->
                        val pageParam = tutorialParams[page]
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // 画像
                            Image(
                                painter = painterResource(id = pageParam.imageResId),
                                contentDescription = "tutorial image",
                                modifier =
                                    Modifier
                                        .fillMaxWidth()
                                        .height(200.dp)
                                        .background(Color(0xFFE6F7FC)),
                                contentScale = ContentScale.Crop,
                            )
                            // The fixed 200dp image and fixed 72dp description box keep the pager
                            // height steady across pages. A one-line or two-line description does
                            // not move the button.
                            Spacer(Modifier.height(24.dp))
                            // タイトル
                            Text(
                                text = pageParam.title,
                                modifier = Modifier.fillMaxWidth(),
                                color = vkTutorialTextColor,
                                fontSize = 18.vkSp,
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.Center,
                            )
                            // 説明文
                            Box(
                                modifier = Modifier.fillMaxWidth().height(72.dp),
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(
                                    text = pageParam.description,
                                    color = vkTutorialTextColor,
                                    fontSize = 14.vkSp,
                                    fontWeight = FontWeight.Medium,
                                    textAlign = TextAlign.Center,
                                    maxLines = 2,
                                )
                            }
                        }
                    }
                }
                // ボタン
                Button(
                    onClick = {
                        if (pagerState.currentPage == tutorialParams.lastIndex) {
                            // The tap handler reads pagerState.currentPage at tap time. On page 2,
                            // which equals lastIndex, it sends the event first and then calls
                            // onNextAction.
                            event(TutorialViewModel.Event.TapAddAreaAndSchool)
                            onNextAction()
                        } else {
                            // animateScrollToPage suspends, so it runs in the composition-bound
                            // scope. From page 0 the tap animates to page 1, and from page 1 to
                            // page 2.
                            scope.launch {
                                pagerState.animateScrollToPage(pagerState.currentPage + 1)
                            }
                        }
                    },
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 52.dp)
                            .height(44.dp),
                    shape = RoundedCornerShape(24.dp),
                    colors =
                        ButtonDefaults.buttonColors(
                            containerColor = VkColor.active,
                            contentColor = colorResource(R.color.vk_white_1),
                        ),
                ) {
                    Text(
                        text = param.buttonText,
                        fontSize = 14.vkSp,
                        fontWeight = FontWeight.Bold,
                    )
                }
                // Both branches below use the same height, so the card keeps one overall height on
                // every page.
                val bottomHeight = 64.dp
                // The close link shows only when the pager reports the last page. Pages 0 and 1
                // get an empty gap of the same height instead.
                if (pagerState.currentPage == tutorialParams.lastIndex) {
                    // Closeボタン
                    Box(
                        modifier = Modifier.fillMaxWidth().height(bottomHeight),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = "閉じる",
                            modifier =
                                Modifier
                                    .clickable {
                                        // Only the event is sent. Neither onDismiss nor
                                        // onNextAction is called here.
                                        event.invoke(TutorialViewModel.Event.TapClose)
                                    }.padding(8.dp),
                            color = colorResource(R.color.vk_gray_6),
                            fontSize = 14.vkSp,
                            fontWeight = FontWeight.Medium,
                            lineHeight = 32.vkSp,
                        )
                    }
                } else {
                    // 最終ページ以外ではgapをつける
                    Spacer(Modifier.height(bottomHeight))
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewTutorialDialog() {
    // The preview applies the app theme and uses the view-model-backed overload, so what it shows
    // follows that view model's state.
    VkTheme {
        TutorialDialog(onNextAction = {})
    }
}

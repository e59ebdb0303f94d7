/*
 * Draws one tappable card for a local-tournament game. The card shows a status badge, the region
 * name and round title, and the two team names around a centre slot that holds either the start
 * time or the scores. It can also show a result line, a bookmark toggle, a suspension notice and a
 * full-card overlay while video plays. OldLocalGameCard turns the item, score visibility and
 * playing flag into three composable slots and hands them to GameCard. GameCard tags every piece
 * with a string layout id inside a ConstraintLayout whose constraints come from
 * declareConstraints. Bookmark state arrives as a Flow keyed by the item id, and taps and toggles
 * leave only as LiveSchedule.Event values through the event callback.
 */
package jp.co.vk.ui.live_schedule.local.view.card.old

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import jp.co.vk.model.VkDayId
import jp.co.vk.model.VkGameId
import jp.co.vk.model.VkVideoId
import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.model.video.VkTournamentType
import jp.co.vk.ui.R
import jp.co.vk.ui.common_compose.BookmarkToggleButton
import jp.co.vk.ui.common_compose.GameStatus
import jp.co.vk.ui.live_schedule.LiveSchedule
import jp.co.vk.ui.live_schedule.common.LiveScheduleObservableBookmark
import jp.co.vk.ui.live_schedule.common.item.LiveScheduleBookmarkItem
import jp.co.vk.ui.live_schedule.local.item.LocalLiveCardItem
import jp.co.vk.ui.live_schedule.local.view.card.PlayingFilter
import jp.co.vk.ui.live_schedule.local.view.card.game.TeamName
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * ローカル大会のカード
 */
@Composable
fun OldLocalGameCard(
    modifier: Modifier = Modifier,
    item: LocalLiveCardItem.Game,
    isScoreVisible: Boolean,
    isVideoPlaying: Boolean,
    event: (LiveSchedule.Event) -> Unit,
    observableBookmark: LiveScheduleObservableBookmark,
) {
    // Starts as null and stays null until the flow emits, so the toggle first renders as not
    // bookmarked; collection follows the host lifecycle. Any non-null entry is what marks this
    // game as bookmarked.
    val observableBookmarkItem by observableBookmark.observeLive(item.id.value).collectAsStateWithLifecycle(null)
    // Slot for the middle of the team row; GameCard supplies the modifier, which carries
    // CENTER_TEXT_ID.
    val centerText: @Composable (Modifier) -> Unit = { textModifier ->
        CenterText(
            modifier = textModifier,
            game = item,
            isScoreVisible = isScoreVisible,
        )
    }
    // When canUseBookmarkFunction is false the slot is an empty composable, so nothing is emitted
    // under MY_LIST_TOGGLE_ID. The toggle event carries the item together with the current
    // bookmark entry, which is null when the game is not bookmarked.
    val bookmarkButton: @Composable (Modifier) -> Unit = if (item.canUseBookmarkFunction) {
        { buttonModifier ->
            BookmarkToggleButton(
                modifier = buttonModifier,
                isBookmarked = observableBookmarkItem != null,
                onClick = {
                    event(
                        LiveSchedule.Event.ToggleLocalCardBookmarkRegistration(
                            item,
                            observableBookmarkItem,
                        ),
                    )
                },
            )
        }
    } else {
        {}
    }
    // Passing slots instead of raw flags keeps GameCard free of bookmark observation and playing
    // state, which lets the font-scale preview call GameCard with hand-written slots.
    GameCard(
        modifier = modifier,
        item = item,
        appEvent = event,
        centerText = centerText,
        bookmarkButton = bookmarkButton,
        playingFilter = {
            PlayingFilter(it, isVideoPlaying)
        },
    )
}

/**
 * Lays out the card. Every child gets a layout id that must match a reference created in
 * declareConstraints. The constraint set is built on each call from whether scoreResult is empty:
 * "" gives a Gone result line, while any other text gives a Visible one.
 */
@Suppress("LongMethod")
@Composable
private fun GameCard(
    modifier: Modifier = Modifier,
    item: LocalLiveCardItem.Game,
    appEvent: (LiveSchedule.Event) -> Unit,
    centerText: @Composable (Modifier) -> Unit,
    bookmarkButton: @Composable (Modifier) -> Unit,
    playingFilter: @Composable (Modifier) -> Unit,
) {
    // Clip comes before background so the white fill gets the 8dp rounded corners, and clickable
    // follows, so its ripple is clipped as well. When canWatch is false the card is not clickable
    // at all and no TapLocalCard event is sent.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(RoundedCornerShape(8.dp))
            .background(colorResource(R.color.vk_white_1))
            .clickable(
                enabled = item.canWatch,
                onClick = {
                    appEvent(LiveSchedule.Event.TapLocalCard(item))
                },
            ),
    ) {
        // The card is never shorter than 84dp, even when the result line is Gone and the texts are
        // short.
        ConstraintLayout(
            constraintSet = declareConstraints(item.scoreResult.isNotEmpty()),
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 84.dp),
        ) {
            // game status
            OldLiveStatus(
                status = item.gameStatus,
                modifier = Modifier.layoutId(STATUS_ID),
            )

            // round name
            Column(
                modifier = Modifier
                    .layoutId(LOCAL_NAME_ROUND_TITLE_ID)
                    .padding(vertical = 4.dp),
            ) {
                // Bold 12sp region name with no maxLines, so a long name wraps onto further lines
                // instead of being cut.
                Text(
                    text = item.localName,
                    modifier = Modifier.layoutId(LOCAL_NAME_ID),
                    color = VkColor.primary,
                    fontSize = 12.vkSp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 15.0.vkSp,
                )
                // The round title, unlike the region name, is cut to one line with an ellipsis.
                Text(
                    text = item.roundTitle,
                    modifier = Modifier.layoutId(TITLE_ID),
                    color = colorResource(R.color.vk_gray_6),
                    fontSize = 10.vkSp,
                    fontWeight = FontWeight.Normal,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    lineHeight = 12.5.vkSp,
                )
            }

            // team name & score
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .layoutId(MAIN_ID)
                    .padding(bottom = 6.dp),
            ) {
                // A null team shows an empty name. TeamName always receives an empty localName
                // here, so the team's own region string is not passed through.
                TeamName(
                    name = item.team1?.name ?: "",
                    localName = "",
                    modifier = Modifier.layoutId(LEFT_TEAM_ID),
                )

                // scores
                centerText(
                    Modifier.layoutId(CENTER_TEXT_ID),
                )

                // Same as the left side for team2, so the row reads team1, centre slot, team2 from
                // start to end.
                TeamName(
                    name = item.team2?.name ?: "",
                    localName = "",
                    modifier = Modifier.layoutId(RIGHT_TEAM_ID),
                )
            }

            // score result
            Text(
                text = item.scoreResult,
                color = colorResource(R.color.vk_red),
                fontSize = 10.vkSp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.layoutId(SCORE_RESULT_ID),
            )
            // MyListToggle
            bookmarkButton(
                Modifier.layoutId(MY_LIST_TOGGLE_ID),
            )

            // PlayingFilter
            playingFilter(
                Modifier.layoutId(PLAYING_FILTER_ID),
            )

            // suspended game
            if (item.isSuspended) {
                // Shown only when isSuspended is true. It is emitted after the playing filter, so
                // in placement order it sits above that full-card overlay, left of the bookmark
                // toggle and aligned to its bottom.
                Text(
                    text = "試合中断中",
                    color = colorResource(R.color.vk_red),
                    fontSize = 14.vkSp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.layoutId(SUSPEND_GAME_ID),
                )
            }
        }
    }
}

/**
 * Fills the centre slot in one of two shapes. Before the live it emits a single start-time Text
 * that takes the slot modifier. Otherwise it emits three siblings straight into GameCard's Row:
 * left score, separator and right score. In that case only the separator box takes the slot
 * modifier, and the scores carry their own layout ids and a 40dp minimum width each.
 */
@Composable
private fun CenterText(
    modifier: Modifier,
    game: LocalLiveCardItem.Game,
    isScoreVisible: Boolean,
) {
    // isBeforeLive picks the branch; isScoreVisible plays no part in it, so the start time shows
    // whatever the score setting is.
    if (game.isBeforeLive()) {
        // The 92dp minimum equals the live branch's minimum widths added up, 40 + 12 + 40, so the
        // row keeps roughly the same width before and during the live.
        Text(
            text = game.startTime,
            modifier = modifier.widthIn(min = 92.dp),
            color = colorResource(R.color.vk_dark_blue),
            fontSize = 16.vkSp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            lineHeight = 18.vkSp,
        )
    } else {
        // score
        Text(
            text = run {
                // A hidden score is blanked, not removed: the Text still takes its 40dp minimum,
                // so the row keeps its shape. A null team also yields an empty score.
                if (!isScoreVisible) return@run ""
                game.team1?.score ?: ""
            },
            modifier = Modifier
                .layoutId(LEFT_SCORE_ID)
                .widthIn(min = 40.dp),
            color = colorResource(R.color.vk_dark_blue),
            fontSize = 16.vkSp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
        // The separator box takes the slot modifier, so the layout id given by GameCard lands on
        // it and not on the scores.
        Box(
            modifier = modifier.wrapContentSize(),
            contentAlignment = Alignment.Center,
        ) {
            // separator
            Box(
                modifier = Modifier
                    .background(colorResource(R.color.vk_dark_blue))
                    .width(12.dp)
                    .height(2.dp),
            )
            // An empty bold 14sp Text with a 17sp line height gives the box the height of one text
            // line, so the 12×2dp bar is centred vertically the way a dash between the scores
            // would be.
            Text(
                text = "",
                fontSize = 14.vkSp,
                fontWeight = FontWeight.Bold,
                lineHeight = 17.vkSp,
            )
        }
        // Mirrors the left score for team2: empty when hidden or when team2 is null.
        Text(
            text = run {
                if (!isScoreVisible) return@run ""
                game.team2?.score ?: ""
            },
            modifier = Modifier
                .layoutId(RIGHT_SCORE_ID)
                .widthIn(min = 40.dp),
            color = colorResource(R.color.vk_dark_blue),
            fontSize = 16.vkSp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Builds the constraint set for GameCard, and only the result line depends on the argument.
 * Guidelines 10% from the start and 10% from the end bound the team row and the result line. For a
 * 360dp-wide card they sit at 36dp and 324dp, so the team row spans 48dp to 312dp after its 12dp
 * margins and the result line spans 36dp to 324dp.
 */
private fun declareConstraints(isScoreResultVisible: Boolean) = ConstraintSet {
    val guide03 = createGuidelineFromEnd(0.1f)
    val guide07 = createGuidelineFromStart(0.1f)
    val guideTeam03 = createGuidelineFromStart(0.35f)
    val guideTeam07 = createGuidelineFromEnd(0.35f)
    val guide097 = createGuidelineFromEnd(0.1f)

    // Each reference is matched by string to a layoutId set in GameCard or CenterText, so an id
    // must be renamed on both sides together.
    val localNameRef = createRefFor(LOCAL_NAME_ID)
    val title = createRefFor(TITLE_ID)
    val localRoundRef = createRefFor(LOCAL_NAME_ROUND_TITLE_ID)
    val leftTeam = createRefFor(LEFT_TEAM_ID)
    val leftScoreRef = createRefFor(LEFT_SCORE_ID)
    val rightTeam = createRefFor(RIGHT_TEAM_ID)
    val rightScoreRef = createRefFor(RIGHT_SCORE_ID)
    val centerTextRef = createRefFor(CENTER_TEXT_ID)
    val main = createRefFor(MAIN_ID)
    val myListToggle = createRefFor(MY_LIST_TOGGLE_ID)
    val statusRef = createRefFor(STATUS_ID)
    val scoreResultRef = createRefFor(SCORE_RESULT_ID)
    val playingFilterRef = createRefFor(PLAYING_FILTER_ID)
    val suspendGame = createRefFor(SUSPEND_GAME_ID)

    // The badge hangs 8dp from the top and 12dp from the start, and its bottom is also tied to the
    // round title's bottom.
    constrain(statusRef) {
        top.linkTo(parent.top, 8.dp)
        start.linkTo(parent.start, 12.dp)
        bottom.linkTo(title.bottom)
    }
    // The region/round column stretches from 6dp after the badge to 12dp short of the card end and
    // is centred vertically on the badge.
    constrain(localRoundRef) {
        start.linkTo(statusRef.end, 6.dp)
        end.linkTo(parent.end, 12.dp)
        width = Dimension.fillToConstraints
        centerVerticallyTo(statusRef)
    }
    // The centre slot is stretched from the left team's start to the right team's end.
    constrain(centerTextRef) {
        start.linkTo(leftTeam.start)
        end.linkTo(rightTeam.end)
        width = Dimension.fillToConstraints
    }
    // The team row sits 4dp below the region/round column, between the two 10% guidelines, inset
    // 12dp on each side.
    constrain(main) {
        top.linkTo(localRoundRef.bottom, 4.dp)
        start.linkTo(guide07, 12.dp)
        end.linkTo(guide097, 12.dp)
    }
    // The bookmark toggle is pinned 8dp from the top and 12dp from the end of the card.
    constrain(myListToggle) {
        end.linkTo(parent.end, margin = 12.dp)
        top.linkTo(parent.top, margin = 8.dp)
        width = Dimension.fillToConstraints
    }
    // The result line sits below the team row and 8dp above the card bottom, and it spans the full
    // width between the two guidelines.
    constrain(scoreResultRef) {
        start.linkTo(guide07)
        end.linkTo(guide097)
        top.linkTo(main.bottom)
        bottom.linkTo(parent.bottom, 8.dp)

        width = Dimension.fillToConstraints
        // When scoreResult is empty this is Gone, so the card shows no empty line in its place;
        // any non-empty text makes it Visible.
        visibility = if (isScoreResultVisible) Visibility.Visible else Visibility.Gone
    }
    // The suspension notice is placed relative to the toggle: 6dp before its start, bottom edges
    // aligned.
    constrain(suspendGame) {
        end.linkTo(myListToggle.start, 6.dp)
        bottom.linkTo(myListToggle.bottom)
    }
    // The playing filter is stretched over the whole card, start to end and top to bottom, as an
    // overlay above the children emitted before it.
    constrain(playingFilterRef) {
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
        width = Dimension.fillToConstraints
        height = Dimension.fillToConstraints
    }
}

/**
 * Stacks six cards built from one sample item, changing only gameStatus, score visibility and the
 * playing flag. The last two differ only in isVideoPlaying, so they show the card without and with
 * the playing filter.
 */
@Preview
@Composable
fun PreviewGameCard() {
    // The constructor arguments are positional, so their order must follow the Game constructor;
    // the copies below change fields by name.
    val dummyPreviewItem = LocalLiveCardItem.Game(
        VkGameId("1"),
        VkDayId(""),
        VkVideoId(""),
        "北北海道大会 〇〇〇〇地区 1回戦北北海道大会 〇〇〇〇地区 1回戦北北海道大会 〇〇〇〇地区 1回戦",
        "",
        null,
        GameStatus.PreGame,
        "",
        "10:50",
        true,
        LocalLiveCardItem.Team(
            name = "新橋虎ノ門高校",
            score = "1",
            schoolId = VkSchoolId(1),
            localId = "tokyo",
            localName = "北北海道",
        ),
        LocalLiveCardItem.Team(
            name = "ブル川工業備前町高校運動通信新橋虎ノ門高校",
            score = "1",
            schoolId = VkSchoolId(2),
            localId = "tokyo",
            localName = "北北海道",
        ),
        false,
        null,
        VkTournamentType.Local,
        null,
        null,
    )
    // Both flows finish without emitting, so the bookmark state stays null and any shown toggle
    // renders as not bookmarked.
    val observableBookmark = object : LiveScheduleObservableBookmark {
        override fun observeLive(liveId: String): Flow<LiveScheduleBookmarkItem?> = flow { }

        override fun observeGame(gameScheduleKey: String): Flow<LiveScheduleBookmarkItem?> = flow { }
    }

    VkTheme {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(
                    rememberScrollState(),
                )
                .padding(vertical = 8.dp),
        ) {
            // Event callbacks are remembered no-ops, so taps and toggles do nothing in the
            // preview.
            OldLocalGameCard(
                item = dummyPreviewItem,
                isScoreVisible = true,
                isVideoPlaying = false,
                event = remember { { _: LiveSchedule.Event -> /* no-op */ } },
                modifier = Modifier
                    .padding(horizontal = 8.dp),
                observableBookmark = observableBookmark,
            )
            Spacer(
                modifier = Modifier.height(8.dp),
            )

            // Same item with a suspended status and the scores hidden.
            OldLocalGameCard(
                item = dummyPreviewItem.copy(
                    gameStatus = GameStatus.SuspendedGame1,
                ),
                isScoreVisible = false,
                isVideoPlaying = false,
                event = remember { { _: LiveSchedule.Event -> /* no-op */ } },
                modifier = Modifier
                    .padding(horizontal = 8.dp),
                observableBookmark = observableBookmark,
            )
            Spacer(
                modifier = Modifier.height(8.dp),
            )

            // The archive statuses are also shown with scores hidden.
            OldLocalGameCard(
                item = dummyPreviewItem.copy(
                    gameStatus = GameStatus.NonCoveredArchive,
                ),
                isScoreVisible = false,
                isVideoPlaying = false,
                event = remember { { _: LiveSchedule.Event -> /* no-op */ } },
                modifier = Modifier
                    .padding(horizontal = 8.dp),
                observableBookmark = observableBookmark,
            )
            Spacer(
                modifier = Modifier.height(8.dp),
            )

            OldLocalGameCard(
                item = dummyPreviewItem.copy(
                    gameStatus = GameStatus.OpenArchive,
                ),
                isScoreVisible = false,
                isVideoPlaying = false,
                event = remember { { _: LiveSchedule.Event -> /* no-op */ } },
                modifier = Modifier
                    .padding(horizontal = 8.dp),
                observableBookmark = observableBookmark,
            )
            Spacer(
                modifier = Modifier.height(8.dp),
            )

            // 試合中
            OldLocalGameCard(
                item = dummyPreviewItem.copy(
                    gameStatus = GameStatus.DuringGame,
                ),
                isScoreVisible = true,
                isVideoPlaying = false,
                event = remember { { _: LiveSchedule.Event -> /* no-op */ } },
                modifier = Modifier
                    .padding(horizontal = 8.dp),
                observableBookmark = observableBookmark,
            )
            Spacer(
                modifier = Modifier.height(8.dp),
            )

            // 再生中
            OldLocalGameCard(
                item = dummyPreviewItem.copy(
                    gameStatus = GameStatus.DuringGame,
                ),
                isScoreVisible = true,
                isVideoPlaying = true,
                event = remember { { _: LiveSchedule.Event -> /* no-op */ } },
                modifier = Modifier
                    .padding(horizontal = 8.dp),
                observableBookmark = observableBookmark,
            )
        }
    }
}

/**
 * Renders the same cards at font scale 1.0 and 1.3 so the layout can be compared at both text
 * sizes. It calls GameCard directly with hand-written slots, so no bookmark flow is involved, and
 * each centre slot is built from its own game value rather than the card's item.
 */
@Preview(fontScale = 1F)
@Preview(fontScale = 1.3F)
@Composable
fun PreviewPreviewGameCardFontScale() {
    // Shared sample team; the copies below change only name or schoolId.
    val dummyTeam = LocalLiveCardItem.Team(
        name = "テスト",
        score = "1",
        schoolId = VkSchoolId(1),
        localId = "etokyo",
        localName = "東東京",
    )
    // Both team names contain a line break, so each name has at least two lines in the row.
    val dummyPreviewItem = LocalLiveCardItem.Game(
        VkGameId(""),
        VkDayId(""),
        VkVideoId(""),
        "テストタイトル",
        "テストスコアリザルト",
        null,
        GameStatus.DuringGame,
        "",
        "12:34",
        true,
        dummyTeam.copy(
            name = "テストチーム\nテストチーム",
        ),
        dummyTeam.copy(
            name = "テストチーム\nテストチーム",
            schoolId = VkSchoolId(2),
        ),
        true,
        null,
        VkTournamentType.Local,
        null,
        null,
    )

    VkTheme {
        // Cards are spaced 8dp apart. The third one sets scoreResult to empty, so
        // declareConstraints receives false and the result line is Gone. Its centre slot uses a
        // PreGame game with an empty start time.
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // 基準ケース
            GameCard(
                item = dummyPreviewItem.copy(
                    id = VkGameId("1"),
                ),
                appEvent = remember { { _: LiveSchedule.Event -> /* no-op */ } },
                centerText = {
                    CenterText(
                        modifier = it,
                        game = dummyPreviewItem,
                        isScoreVisible = true,
                    )
                },
                bookmarkButton = {
                },
                playingFilter = {
                },
                modifier = Modifier
                    .padding(horizontal = 8.dp),
            )
            // 長いテキスト
            GameCard(
                item = dummyPreviewItem.copy(
                    team1 = dummyTeam.copy(
                        name = "テスト".repeat(10),
                    ),
                ),
                appEvent = remember { { _: LiveSchedule.Event -> /* no-op */ } },
                centerText = {
                    CenterText(
                        modifier = it,
                        game = dummyPreviewItem,
                        isScoreVisible = false,
                    )
                },
                bookmarkButton = {
                    BookmarkToggleButton(
                        modifier = it,
                        isBookmarked = true,
                        onClick = { },
                    )
                },
                playingFilter = {
                },
                modifier = Modifier
                    .padding(horizontal = 8.dp),
            )

            // 試合前、スコア結果が空のケース
            GameCard(
                item = dummyPreviewItem.copy(
                    scoreResult = "",
                    gameStatus = GameStatus.PreGame,
                    team1 = dummyTeam.copy(name = "テスト".repeat(10)),
                    team2 = dummyTeam.copy(schoolId = VkSchoolId(2)),
                ),
                appEvent = remember { { _: LiveSchedule.Event -> /* no-op */ } },
                centerText = {
                    CenterText(
                        modifier = it,
                        game = dummyPreviewItem.copy(
                            startTime = "",
                            gameStatus = GameStatus.PreGame,
                            team2 = dummyPreviewItem.team2?.copy(
                                schoolId = VkSchoolId(2),
                            ),
                        ),
                        isScoreVisible = false,
                    )
                },
                bookmarkButton = { },
                playingFilter = { },
                modifier = Modifier
                    .padding(horizontal = 8.dp),
            )
        }
    }
}

/**
 * Layout ids shared by the composables and declareConstraints; each value is distinct, since every
 * id names exactly one reference.
 */
private const val LOCAL_NAME_ID = "local_name"
private const val TITLE_ID = "title"
private const val LOCAL_NAME_ROUND_TITLE_ID = "local_round"
private const val LEFT_TEAM_ID = "left_team_id"
private const val LEFT_SCORE_ID = "left_score_id"
private const val RIGHT_TEAM_ID = "right_team_id"
private const val RIGHT_SCORE_ID = "right_score_id"
private const val CENTER_TEXT_ID = "center_text"
private const val MAIN_ID = "main"
private const val MY_LIST_TOGGLE_ID = "my_list_toggle"
private const val STATUS_ID = "status"
private const val SCORE_RESULT_ID = "score_result"
private const val PLAYING_FILTER_ID = "playing_filter"
private const val SUSPEND_GAME_ID = "suspend_game"

/*
 * Supplies the Japanese status texts for calendar cards, bookmarks and the live viewing screen.
 * The bookmark and live variants each override one state and otherwise reuse the calendar-card
 * text, and the archive texts carry a line break.
 */
@file:JvmName("GameStatusKt")

package jp.co.vk.ui.common_compose

import jp.co.vk.ui.common_compose.GameStatus.*

/**
 * カレンダーやカード表示用のステータス
 * @return ゲームステータス
 */
internal fun GameStatus.titleForCalendarCards() : String = when(this) {
    PreGame -> "配信前"
    DuringGame -> "配信中"
    PostGame1, PostGame2 -> "配信終了"
    SuspendedGame1, SuspendedGame2, RefusalSuspendedGame -> "中止"
    InterruptionGame -> "中断中"
    ContinuationGame -> "継続試合"
    PreContinuationGame -> "継続試合前"
    PrepareArchive -> "見逃し動画\n準備中"
    OpenArchive -> "見逃し動画\n公開中"
    FinishArchive -> "見逃し動画\n公開終了"
    NonCoveredArchive -> "見逃し動画\n対象外"
    // Shares the PreGame text, so the two states look the same on cards.
    ComingLottery -> "配信前"
    NoGame -> "配信なし"
}

/**
 * ブックマークに入っている際に使用するステータス
 * @return ゲームステータス
 */
internal fun GameStatus.titleForBookmark() : String = when(this) {
    NoGame -> "見逃し動画\n対象外"
    else -> titleForCalendarCards()
}


/**
 * ライブ視聴画面のゲームステータス
 * @return ゲームステータス
 */
fun GameStatus.titleForLive(): String = when (this) {
    DuringGame -> "ライブ配信中"
    else -> titleForCalendarCards()
}

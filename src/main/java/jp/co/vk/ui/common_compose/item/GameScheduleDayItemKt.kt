/*
 * Defines fixed sample data built from the schedule item classes, with no inputs and no logic
 * beyond construction. The annotation names the generated JVM class GameScheduleDayItemKt in place
 * of the default taken from the file name, GameScheduleDayItemKtKt, so Java callers reach both
 * values as static getters on that class. Both values are top-level vals, created once when that
 * class initializes and then shared by every reader. They are built with listOf, so each reader
 * sees the same elements in the same order.
 */
@file:JvmName("GameScheduleDayItemKt")

package jp.co.vk.ui.common_compose.item

/**
 * Holds twelve entries, the trio "1"/月, "2"/火, "3"/水 repeated four times. GameScheduleDay is a
 * data class, so the repeated entries are equal and hash alike. Turning this list into a set would
 * leave three elements, and code that needs distinct days must tell them apart by position.
 */
val testGameScheduleDay = listOf(
    GameScheduleDay(
        date = "1",
        dayOfWeek = "月"
    ),
    GameScheduleDay(
        date = "2",
        dayOfWeek = "火"
    ), GameScheduleDay(
        date = "3",
        dayOfWeek = "水"
    ),
    GameScheduleDay(
        date = "1",
        dayOfWeek = "月"
    ),
    GameScheduleDay(
        date = "2",
        dayOfWeek = "火"
    ), GameScheduleDay(
        date = "3",
        dayOfWeek = "水"
    ),

    GameScheduleDay(
        date = "1",
        dayOfWeek = "月"
    ),
    GameScheduleDay(
        date = "2",
        dayOfWeek = "火"
    ), GameScheduleDay(
        date = "3",
        dayOfWeek = "水"
    ),
    GameScheduleDay(
        date = "1",
        dayOfWeek = "月"
    ),
    GameScheduleDay(
        date = "2",
        dayOfWeek = "火"
    ), GameScheduleDay(
        date = "3",
        dayOfWeek = "水"
    ),
)

/**
 * Holds one day with nine games, made of a three-game cycle repeated three times: PreLive at 10:30
 * scored 3-0, Live at 11:30 scored 2-0, and EndLive at 12:30 scored 1-0. Every game shares the
 * same date, region, branch, round and teams, has isFavorite false and keeps isExtraInning at its
 * default of false. The copies therefore differ only by position, and even the PreLive games carry
 * non-null scores.
 */
val testGameScheduleDayItem = GameScheduleDayItem(
    day = "2023/6/10",
    dayOfWeek = "月",
    gameList = listOf(
        GameDetailItem(
            gameDate = "2023/6/10",
            region = "北北海道",
            branch = "札幌支部",
            gameRound = "1回戦",
            startTime = "10:30",
            gameStatus = StatusType.PreLive,
            leftTeamName = "Android高校",
            rightTeamName = "iOS高校",
            leftTeamScore = "3",
            rightTeamScore = "0",
            isFavorite = false
        ),
        GameDetailItem(
            gameDate = "2023/6/10",
            region = "北北海道",
            branch = "札幌支部",
            gameRound = "1回戦",
            startTime = "11:30",
            gameStatus = StatusType.Live,
            leftTeamName = "Android高校",
            rightTeamName = "iOS高校",
            leftTeamScore = "2",
            rightTeamScore = "0",
            isFavorite = false
        ),
        GameDetailItem(
            gameDate = "2023/6/10",
            region = "北北海道",
            branch = "札幌支部",
            gameRound = "1回戦",
            startTime = "12:30",
            gameStatus = StatusType.EndLive,
            leftTeamName = "Android高校",
            rightTeamName = "iOS高校",
            leftTeamScore = "1",
            rightTeamScore = "0",
            isFavorite = false
        ),
        GameDetailItem(
            gameDate = "2023/6/10",
            region = "北北海道",
            branch = "札幌支部",
            gameRound = "1回戦",
            startTime = "10:30",
            gameStatus = StatusType.PreLive,
            leftTeamName = "Android高校",
            rightTeamName = "iOS高校",
            leftTeamScore = "3",
            rightTeamScore = "0",
            isFavorite = false
        ),
        GameDetailItem(
            gameDate = "2023/6/10",
            region = "北北海道",
            branch = "札幌支部",
            gameRound = "1回戦",
            startTime = "11:30",
            gameStatus = StatusType.Live,
            leftTeamName = "Android高校",
            rightTeamName = "iOS高校",
            leftTeamScore = "2",
            rightTeamScore = "0",
            isFavorite = false
        ),
        GameDetailItem(
            gameDate = "2023/6/10",
            region = "北北海道",
            branch = "札幌支部",
            gameRound = "1回戦",
            startTime = "12:30",
            gameStatus = StatusType.EndLive,
            leftTeamName = "Android高校",
            rightTeamName = "iOS高校",
            leftTeamScore = "1",
            rightTeamScore = "0",
            isFavorite = false
        ),
        GameDetailItem(
            gameDate = "2023/6/10",
            region = "北北海道",
            branch = "札幌支部",
            gameRound = "1回戦",
            startTime = "10:30",
            gameStatus = StatusType.PreLive,
            leftTeamName = "Android高校",
            rightTeamName = "iOS高校",
            leftTeamScore = "3",
            rightTeamScore = "0",
            isFavorite = false
        ),
        GameDetailItem(
            gameDate = "2023/6/10",
            region = "北北海道",
            branch = "札幌支部",
            gameRound = "1回戦",
            startTime = "11:30",
            gameStatus = StatusType.Live,
            leftTeamName = "Android高校",
            rightTeamName = "iOS高校",
            leftTeamScore = "2",
            rightTeamScore = "0",
            isFavorite = false
        ),
        GameDetailItem(
            gameDate = "2023/6/10",
            region = "北北海道",
            branch = "札幌支部",
            gameRound = "1回戦",
            startTime = "12:30",
            gameStatus = StatusType.EndLive,
            leftTeamName = "Android高校",
            rightTeamName = "iOS高校",
            leftTeamScore = "1",
            rightTeamScore = "0",
            isFavorite = false
        ),
    )
)

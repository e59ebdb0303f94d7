/*
 * Groups competition lists for two tabs, each a plain Competition list.
 */
package jp.co.garriren.fenberex.model.competition

data class CompetitionData(
    /** 現在月の試合情報リスト */
    val tab1: List<Competition>,
    /** 来月以降の試合情報リスト */
    val tab2: List<Competition>
)

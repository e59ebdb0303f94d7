/*
 * Fixed set of five states, used as the type of both the game status and the draw status fields.
 */
package jp.co.garriren.fenberex.model.senbatsu

enum class SenbatsuLiveStatus {
    BeforeLive,
    OnLive,
    AfterLive,
    Canceled,
    Postponed
}

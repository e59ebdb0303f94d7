/*
 * Models a game's state as a sealed set of singleton objects, so a when over GameState can be
 * exhaustive without an else branch.
 */
package jp.co.garriren.fenberex.model.vk.common

sealed class GameState {
    object BeforeLive : GameState()
    object Walkover : GameState()
    object Canceled : GameState()
    object WithdrawBoth : GameState()
    object Ended : GameState()
    object SuspendedGameAfterLive : GameState()
    object SuspendedGameBeforeLive : GameState()
    object LiveStatus : GameState()
}

/*
 * Pairs a game's two stands as left-hand and right-hand sides.
 */
package jp.co.garriren.fenberex.model.vk.game

data class NationalStandData(val standLhs: NationalStand, val standRhs: NationalStand)

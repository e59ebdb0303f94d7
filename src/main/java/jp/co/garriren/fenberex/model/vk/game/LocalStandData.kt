/*
 * Groups the two LocalStand values that LocalGame keeps as standData.
 */
package jp.co.garriren.fenberex.model.vk.game

data class LocalStandData(val standLhs: LocalStand, val standRhs: LocalStand)

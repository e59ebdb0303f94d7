/*
 * Pairs a stand name with its score, both kept as plain strings.
 */
package jp.co.garriren.fenberex.model.vk.game

data class LocalStand(val name: String, val score: String)

/*
 * Names the two halves of an inning, top and bottom.
 */
package jp.co.garriren.fenberex.feature.stats.detail.item.common

enum class InningSide { Top, Bottom }

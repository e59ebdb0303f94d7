/*
 * Bundles a shared header with an ordered list of games.
 */
package jp.co.garriren.fenberex.model.vk.game

import jp.co.garriren.fenberex.model.vk.common.Header

data class NationalTournament(val header: Header,
                              val gameList: List<NationalGame>)

/*
 * Ties one Header's date to the list of LocalGame entries under it.
 */
package jp.co.garriren.fenberex.model.vk.game

import jp.co.garriren.fenberex.model.vk.common.Header

data class LocalTournament(val header: Header, val gameList: List<LocalGame>)

/*
 * Declares suspending calls that load the Senbatsu basic info and the detail of one game by its
 * ID.
 */
package jp.co.garriren.fenberex.repository.senbatsu

import jp.co.garriren.fenberex.model.senbatsu.SenbatsuBasicInfo
import jp.co.garriren.fenberex.model.senbatsu.SenbatsuGameDetail

interface SenbatsuRepository {
    suspend fun getBasicInfo(): SenbatsuBasicInfo
    suspend fun getGameDetail(gameId: String): SenbatsuGameDetail
}

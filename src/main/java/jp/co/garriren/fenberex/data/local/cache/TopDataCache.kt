/*
 * Holds one top data value in memory that can be read, watched or replaced.
 */
package jp.co.garriren.fenberex.data.local.cache

import jp.co.garriren.fenberex.model.top.TopData
import kotlinx.coroutines.flow.StateFlow

interface TopDataCache {
    fun observe(): StateFlow<TopData?>
    fun get(): TopData?
    fun save(e: TopData)
}

/*
 * Gives combine a new null-filled array with one slot per flow.
 */
package jp.co.vk.ui.video.live.local

import kotlinx.coroutines.flow.Flow

internal class LocalLiveVideoViewModelCombineValuesFactory(
    private val flows: Array<Flow<*>>,
) : () -> Array<Any?> {

    override fun invoke(): Array<Any?> = arrayOfNulls(flows.size)
}

/*
 * Builds a null-filled array with one slot per combined flow.
 */
package jp.co.vk.ui.video.live.jingu

import kotlinx.coroutines.flow.Flow

class CombineArrayFactory(
    private val flows: Array<Flow<Any?>>,
) : () -> Array<Any?> {
    override fun invoke(): Array<Any?> =
        arrayOfNulls(flows.size)
}

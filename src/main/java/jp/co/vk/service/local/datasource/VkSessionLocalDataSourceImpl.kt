/*
 * Holds the session in a StateFlow that starts from a default VkSession and rebuilds it on each
 * update.
 */
package jp.co.vk.service.local.datasource

import jp.co.vk.model.VkSession
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal class VkSessionLocalDataSourceImpl : VkSessionLocalDataSource {
    private val _data = MutableStateFlow(
        VkSession()
    )

    override fun get(): VkSession = _data.value

    override fun update(block: VkSession.Mutable.() -> Unit) {
        _data.update {
            // A fresh Mutable is made on each attempt. The update call may rerun this lambda when
            // writes contend, so block can run more than once.
            val mutable = VkSession.Mutable()
            mutable.block()
            // If the block leaves watchedFinalRoundGame as null, the previous value is kept, so
            // update cannot clear it.
            VkSession(
                watchedFinalRoundGame = mutable.watchedFinalRoundGame ?: it.watchedFinalRoundGame
            )
        }
    }

    override fun observe(): MutableStateFlow<VkSession> {
        return _data
    }
}

package jp.co.garriren.fenberex.legacy.utils

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Bridge for VK login requests: whoever needs a VK login calls [emitRequestLogin];
 * the screen that performs the login collects [requestLogin].
 */
object VKBridgeEventEmitter {
    /**
     * No replay: requests emitted while nothing collects are lost. A slow collector buffers up to
     * 8; tryEmit drops any beyond that.
     */
    private val _requestLogin = MutableSharedFlow<RequestLoginPayload>(extraBufferCapacity = 8)
    val requestLogin: SharedFlow<RequestLoginPayload> = _requestLogin.asSharedFlow()

    fun emitRequestLogin(vkUrl: String) {
        _requestLogin.tryEmit(RequestLoginPayload(vkUrl))
    }

    data class RequestLoginPayload(val vkUrl: String)
}

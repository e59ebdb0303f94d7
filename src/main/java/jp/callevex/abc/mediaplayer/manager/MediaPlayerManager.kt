/*
 * Requests the app configuration from the given URL through the shared ABCApiService instance and
 * passes the listener only true or false, so the received data is dropped.
 */
package jp.callevex.abc.mediaplayer.manager

import jp.callevex.abc.mediaplayer.data.repository.ABCApiService
import jp.callevex.abc.mediaplayer.data.repository.ABCApiServiceCallback

object MediaPlayerManager {

    fun init(infoXmlUrl: String, listener: OnCompletionListener) {
        ABCApiService.getInstance()
            .requestAppConfig(infoXmlUrl, object : ABCApiServiceCallback<String> {
                override fun onSuccess(receivedData: String) {
                    listener.onResult(true)
                }

                override fun onError(throwable: Throwable) {
                    listener.onResult(false)
                }
            })
    }

    /**
     * Gets true when the config request succeeded and false on any error.
     */
    interface OnCompletionListener {
        fun onResult(result: Boolean)
    }
}

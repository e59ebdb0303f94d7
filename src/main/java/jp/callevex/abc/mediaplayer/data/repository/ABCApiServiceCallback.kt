/*
 * Callback pair for success and failure, used by ABCApiService's requests.
 */
package jp.callevex.abc.mediaplayer.data.repository

interface ABCApiServiceCallback<T> {
    fun onSuccess(receivedData: T)
    fun onError(throwable: Throwable)
}

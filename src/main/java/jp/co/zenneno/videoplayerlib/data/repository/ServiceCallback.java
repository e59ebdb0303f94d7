/*
 * Receives a call's outcome: the data of type T on success, or the Throwable on error.
 */
package jp.co.zenneno.videoplayerlib.data.repository;

public interface ServiceCallback<T> {
    void onSuccess(T receivedData);

    void onError(Throwable throwable);
}

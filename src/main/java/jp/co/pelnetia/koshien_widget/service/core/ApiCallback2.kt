/*
 * Turns every Retrofit failure into a call to failure with an ApiError: ERROR_NETWORK for
 * IOException, ERROR_PLEASE_TRY_LATER otherwise.
 */
package jp.co.pelnetia.koshien_widget.service.core

import java.io.IOException

import retrofit2.Call
import retrofit2.Callback

abstract class ApiCallback2<T> : Callback<T> {

    override fun onFailure(call: Call<T>, t: Throwable) = failure(
        t,
        if (t is IOException) ApiError.ERROR_NETWORK
        else ApiError.ERROR_PLEASE_TRY_LATER
    )

    abstract fun failure(throwable: Throwable, error: ApiError)
}

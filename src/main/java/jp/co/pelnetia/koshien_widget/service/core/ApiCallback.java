/*
 * Turns Retrofit's single failure callback into a two-argument one that adds an ApiError category,
 * which subclasses implement along with success.
 */
package jp.co.pelnetia.koshien_widget.service.core;

import retrofit.Callback;
import retrofit.RetrofitError;

public abstract class ApiCallback<T> implements Callback<T> {

    private static final String TAG = "ApiCallback";

    public abstract void failure(RetrofitError error, ApiError apiError);

    @Override
    public void failure(RetrofitError error) {
        // Only network failures map to ERROR_NETWORK, and every other kind maps to
        // ERROR_PLEASE_TRY_LATER.
        switch (error.getKind()) {
            case NETWORK:
                failure(error, ApiError.ERROR_NETWORK);
                break;
            case HTTP:
            case UNEXPECTED:
            case CONVERSION:
            default:
                failure(error, ApiError.ERROR_PLEASE_TRY_LATER);
                break;
        }
    }

}

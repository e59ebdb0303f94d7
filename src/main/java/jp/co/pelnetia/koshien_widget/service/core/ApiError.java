package jp.co.pelnetia.koshien_widget.service.core;

/**
 * How an API failure is shown: a network problem, or anything else ("please try later").
 */
public enum ApiError {
    ERROR_NETWORK,
    ERROR_PLEASE_TRY_LATER
}

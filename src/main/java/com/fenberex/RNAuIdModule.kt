/*
 * Connects a login SDK to React Native. Each exported method reads the SDK instance that
 * initialize stored, calls into it, and settles the JS promise with a boolean, a credential map, a
 * string or an error code. Interactive login checks the request's synchronous result through
 * handleSyncResult. On asynchronous success it chains into getAuthToken, so the same promise ends
 * with tokens rather than the redirect URI. Callback failures go through rejectWithLOLaError,
 * which maps SDK codes to a few JS error codes and, for some codes, wipes SDK data first. Until
 * initialize resolves true, the other methods reject with NOT_INITIALIZED or resolve a neutral
 * value.
 */
package com.fenberex

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.Log
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.lanretix.android.lola.auIdLoginLOLa

class RNAuIdModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "RNAuIdModule"

    /**
     * Holds the SDK instance only after a successful init, and null otherwise. Every call to
     * initialize overwrites it, so a failed re-init drops an instance that was working before.
     */
    private var lola: auIdLoginLOLa? = null

    @ReactMethod
    fun initialize(promise: Promise) {
        try {
            // A new SDK object is built on each call and is kept only if init reports success.
            val sdk = auIdLoginLOLa()
            val result = sdk.init(reactApplicationContext, APP_ID)
            // Code 5 means the SDK was already initialized; treat it as success.
            val success = result.code == 0 || result.code == 5
            Log.d(TAG, "initialize result: code=${result.code}, message=${result.message}")
            lola = if (success) sdk else null
            promise.resolve(success)
        } catch (e: Exception) {
            Log.e(TAG, "initialize error", e)
            promise.reject("INIT_FAILED", e.message, e)
        }
    }

    @ReactMethod
    fun refreshTokenExists(promise: Promise) {
        // The field is read once into a local, so the smart cast holds and every later call in
        // this method uses the same instance.
        val sdk = lola
        // Unlike the other methods, this one resolves false rather than rejecting when the SDK is
        // not initialized.
        if (sdk == null) {
            Log.d(TAG, "refreshTokenExists: not initialized")
            promise.resolve(false)
            return
        }
        try {
            val exists = sdk.refreshTokenExists()
            Log.d(TAG, "refreshTokenExists: $exists")
            promise.resolve(exists)
        } catch (e: Exception) {
            Log.e(TAG, "refreshTokenExists error", e)
            promise.reject("CHECK_FAILED", e.message, e)
        }
    }

    @ReactMethod
    fun requestAuthentication(promise: Promise) {
        // The activity is checked before the SDK, so a caller with neither present gets
        // NO_ACTIVITY.
        val activity = reactApplicationContext.currentActivity
        if (activity == null) {
            promise.reject("NO_ACTIVITY", "No current activity")
            return
        }
        val sdk = lola
        if (sdk == null) {
            promise.reject("NOT_INITIALIZED", "LOLa SDK is not initialized")
            return
        }
        Log.d(TAG, "requestAuthentication called")
        try {
            // The second argument is passed as null. onSuccess only logs the URI and leaves the
            // promise to getAuthToken, which asks the SDK for tokens.
            val result = sdk.requestAuthentication(activity, null, object : auIdLoginLOLa.OidcCallback {
                override fun onSuccess(uri: Uri) {
                    Log.d(TAG, "requestAuthentication onSuccess: $uri")
                    getAuthToken(promise)
                }

                override fun onFailure(result: auIdLoginLOLa.Result) {
                    rejectWithLOLaError(sdk, result, "requestAuthentication", "AUTH_FAILED", promise)
                }
            })
            // The request also returns a result at once. Code 0 leaves the promise to the
            // callback, while null or any other code rejects it here.
            handleSyncResult(result, "requestAuthentication", promise)
        } catch (e: IllegalStateException) {
            Log.e(TAG, "requestAuthentication: LOLa is not initialized", e)
            promise.reject("NOT_INITIALIZED", e.message, e)
        } catch (e: Exception) {
            Log.e(TAG, "requestAuthentication error", e)
            promise.reject("AUTH_FAILED", e.message, e)
        }
    }

    @ReactMethod
    fun requestAuthenticationWithCustomUrl(url: String, promise: Promise) {
        val activity = reactApplicationContext.currentActivity
        if (activity == null) {
            promise.reject("NO_ACTIVITY", "No current activity")
            return
        }
        val sdk = lola
        if (sdk == null) {
            promise.reject("NOT_INITIALIZED", "LOLa SDK is not initialized")
            return
        }
        Log.d(TAG, "requestAuthenticationWithCustomUrl called: $url")
        try {
            val result = sdk.requestAuthenticationWithCustomUrl(activity, null, url, object : auIdLoginLOLa.OidcCallback {
                override fun onSuccess(uri: Uri) {
                    Log.d(TAG, "requestAuthenticationWithCustomUrl onSuccess: $uri")
                    getAuthToken(promise)
                }

                override fun onFailure(result: auIdLoginLOLa.Result) {
                    rejectWithLOLaError(sdk, result, "requestAuthenticationWithCustomUrl", "AUTH_FAILED", promise)
                }
            })
            handleSyncResult(result, "requestAuthenticationWithCustomUrl", promise)
        } catch (e: IllegalStateException) {
            Log.e(TAG, "requestAuthenticationWithCustomUrl: LOLa is not initialized", e)
            promise.reject("NOT_INITIALIZED", e.message, e)
        } catch (e: Exception) {
            Log.e(TAG, "requestAuthenticationWithCustomUrl error", e)
            promise.reject("AUTH_FAILED", e.message, e)
        }
    }

    @ReactMethod
    fun refreshAuthToken(promise: Promise) {
        val sdk = lola
        if (sdk == null) {
            promise.reject("NOT_INITIALIZED", "LOLa SDK is not initialized")
            return
        }
        Log.d(TAG, "refreshAuthToken called")
        try {
            // Success resolves the same four-key map as getAuthToken and drops expiresInSeconds.
            // Callback failures with unmapped codes fall back to NEED_RELOGIN instead of
            // AUTH_FAILED.
            val result = sdk.refreshAuthToken(object : auIdLoginLOLa.AuthTokenCallback {
                override fun onSuccess(
                    accessToken: String,
                    expiresInSeconds: Long,
                    idToken: String,
                    auOneToken: String,
                    auOneUrl: String,
                ) {
                    Log.d(TAG, "refreshAuthToken onSuccess")
                    promise.resolve(credentialMap(accessToken, idToken, auOneToken, auOneUrl))
                }

                override fun onFailure(result: auIdLoginLOLa.Result) {
                    rejectWithLOLaError(sdk, result, "refreshAuthToken", "NEED_RELOGIN", promise)
                }
            })
            handleSyncResult(result, "refreshAuthToken", promise)
        } catch (e: IllegalStateException) {
            Log.e(TAG, "refreshAuthToken: LOLa is not initialized", e)
            promise.reject("NOT_INITIALIZED", e.message, e)
        } catch (e: Exception) {
            Log.e(TAG, "refreshAuthToken error", e)
            promise.reject("NEED_RELOGIN", e.message, e)
        }
    }

    @ReactMethod
    fun cleanup(promise: Promise) {
        // Resolves null even when nothing was deleted. deleteDataAndLog only logs a null or
        // non-zero result, so only a thrown exception rejects.
        val sdk = lola
        if (sdk == null) {
            Log.w(TAG, "cleanup: LOLa not initialized; deleteData skipped")
            promise.resolve(null)
            return
        }
        try {
            deleteDataAndLog(sdk, "cleanup")
            promise.resolve(null)
        } catch (e: Exception) {
            Log.e(TAG, "cleanup error", e)
            promise.reject("CLEANUP_FAILED", e.message, e)
        }
    }

    @ReactMethod
    fun getVersion(promise: Promise) {
        val sdk = lola
        if (sdk == null) {
            promise.reject("NOT_INITIALIZED", "LOLa SDK not initialized. Call initialize() first.")
            return
        }
        try {
            val version = sdk.version
            // A null version is rejected with VERSION_UNAVAILABLE rather than resolved as null to
            // JS.
            if (version == null) {
                Log.e(TAG, "getVersion returned null")
                promise.reject("VERSION_UNAVAILABLE", "getVersion returned null")
                return
            }
            Log.d(TAG, "getVersion: $version")
            promise.resolve(version)
        } catch (e: Exception) {
            Log.e(TAG, "getVersion error", e)
            promise.reject("VERSION_FAILED", e.message, e)
        }
    }

    /**
     * Not exported to JS. It is called from the login onSuccess callbacks so the original promise
     * finishes with tokens, and it reads lola again instead of using the caller's sdk.
     */
    private fun getAuthToken(promise: Promise) {
        val sdk = lola
        if (sdk == null) {
            promise.reject("NOT_INITIALIZED", "LOLa SDK is not initialized")
            return
        }
        Log.d(TAG, "getAuthToken called")
        try {
            val result = sdk.getAuthToken(null, object : auIdLoginLOLa.AuthTokenCallback {
                override fun onSuccess(
                    accessToken: String,
                    expiresInSeconds: Long,
                    idToken: String,
                    auOneToken: String,
                    auOneUrl: String,
                ) {
                    Log.d(TAG, "getAuthToken onSuccess")
                    promise.resolve(credentialMap(accessToken, idToken, auOneToken, auOneUrl))
                }

                override fun onFailure(result: auIdLoginLOLa.Result) {
                    rejectWithLOLaError(sdk, result, "getAuthToken", "TOKEN_FAILED", promise)
                }
            })
            handleSyncResult(result, "getAuthToken", promise)
        } catch (e: IllegalStateException) {
            Log.e(TAG, "getAuthToken: LOLa is not initialized", e)
            promise.reject("NOT_INITIALIZED", e.message, e)
        } catch (e: Exception) {
            Log.e(TAG, "getAuthToken error", e)
            promise.reject("TOKEN_FAILED", e.message, e)
        }
    }

    /**
     * The JS keys are spelled auoneToken and auoneUrl, so they differ in case from the auOne
     * parameter names.
     */
    private fun credentialMap(
        accessToken: String,
        idToken: String,
        auOneToken: String,
        auOneUrl: String,
    ): WritableMap =
        Arguments.createMap().apply {
            putString("idToken", idToken)
            putString("accessToken", accessToken)
            putString("auoneToken", auOneToken)
            putString("auoneUrl", auOneUrl)
        }

    private inline fun runCatchingLOLa(
        apiName: String,
        fallbackCode: String,
        promise: Promise,
        block: () -> Unit,
    ) {
        try {
            block()
        } catch (e: IllegalStateException) {
            Log.e(TAG, "$apiName: LOLa is not initialized", e)
            promise.reject("NOT_INITIALIZED", e.message, e)
        } catch (e: Exception) {
            Log.e(TAG, "$apiName error", e)
            promise.reject(fallbackCode, e.message, e)
        }
    }

    /**
     * Returns without touching the promise when code is 0, leaving it to the callback. Example:
     * code 5 with message "busy" in refreshAuthToken rejects ALREADY_STARTED with text ending
     * "(refreshAuthToken): busy". Code 3 with an empty message rejects REQUEST_REJECTED with no
     * suffix.
     */
    private fun handleSyncResult(result: auIdLoginLOLa.Result?, apiName: String, promise: Promise) {
        if (result == null) {
            Log.e(TAG, "$apiName sync result: null")
            promise.reject(
                "REQUEST_REJECTED",
                "LOLa returned no result (result == null, $apiName)",
            )
            return
        }
        if (result.code == 0) return

        Log.e(TAG, "$apiName sync result: code=${result.code}, message=${result.message}")
        // Gives ": message" only for a non-empty message and an empty string for null or empty, so
        // the reject text never ends in a bare colon.
        val suffix = result.message?.takeIf { it.isNotEmpty() }?.let { ": $it" }.orEmpty()
        when (result.code) {
            5 -> promise.reject(
                "ALREADY_STARTED",
                "LOLa rejected the request: already started ($apiName)$suffix",
            )
            else -> promise.reject(
                "REQUEST_REJECTED",
                "LOLa did not accept the request (code: ${result.code}, $apiName)$suffix",
            )
        }
    }

    /**
     * Maps a callback failure code to a JS error code, and unknown codes use the caller's
     * fallback. For example, code 99 rejects NEED_RELOGIN from refreshAuthToken but TOKEN_FAILED
     * from getAuthToken.
     */
    private fun rejectWithLOLaError(
        sdk: auIdLoginLOLa,
        result: auIdLoginLOLa.Result,
        apiName: String,
        fallbackErrorCode: String,
        promise: Promise,
    ) {
        Log.e(TAG, "$apiName onFailure: code=${result.code}, message=${result.message}")
        when (result.code) {
            // Code 51 passes the SDK message through as DISPLAY_TEXT only when it has text. A null
            // or empty message falls back to the caller's code.
            51 -> {
                if (!result.message.isNullOrEmpty()) {
                    promise.reject("DISPLAY_TEXT", result.message)
                } else {
                    Log.e(TAG, "$apiName: DISPLAY_TEXT without message")
                    promise.reject(fallbackErrorCode, result.message)
                }
            }
            // Codes 52 and 55 delete stored SDK data before rejecting NEED_RELOGIN, while 56
            // rejects the same way without deleting. deleteDataForRecovery cannot throw, so the
            // reject always runs.
            52 -> {
                deleteDataForRecovery(sdk, apiName)
                promise.reject("NEED_RELOGIN", result.message)
            }
            55 -> {
                deleteDataForRecovery(sdk, apiName)
                promise.reject("NEED_RELOGIN", result.message)
            }
            56 -> promise.reject("NEED_RELOGIN", result.message)
            54, 57 -> promise.reject("USER_CANCELLED", result.message)
            53 -> promise.reject("CONNECTION_ERROR", result.message)
            else -> promise.reject(fallbackErrorCode, result.message)
        }
    }

    /**
     * Catches exceptions from deleteData, so a failed wipe cannot stop the rejection that follows
     * in rejectWithLOLaError.
     */
    private fun deleteDataForRecovery(sdk: auIdLoginLOLa, apiName: String) {
        try {
            Log.w(TAG, "$apiName: calling deleteData() for recovery")
            deleteDataAndLog(sdk, apiName)
        } catch (e: Exception) {
            Log.e(TAG, "$apiName: deleteData() failed", e)
        }
    }

    /**
     * Only logs the outcome and returns normally for a null, non-zero or zero result. Exceptions
     * from deleteData reach the caller: cleanup turns them into CLEANUP_FAILED, and
     * deleteDataForRecovery swallows them.
     */
    private fun deleteDataAndLog(sdk: auIdLoginLOLa, apiName: String) {
        val result = sdk.deleteData()
        if (result == null) {
            Log.e(TAG, "$apiName: deleteData() returned no result")
        } else if (result.code != 0) {
            Log.e(
                TAG,
                "$apiName: deleteData() did not delete: code=${result.code}, message=${result.message}",
            )
        } else {
            Log.i(TAG, "$apiName: deleteData() succeeded")
        }
    }

    companion object {
        private const val TAG = "RNAuIdModule"
        private const val APP_ID = "YOUR_LOLA_APP_ID"
    }
}

/*
 * Wraps a login SDK's shared client object, com.lanretix.android.lola.a.a, to set it up, request
 * authentication, fetch and refresh tokens, check login state and delete stored data. initialize
 * must succeed first: it checks the device ABI and configuration, builds a user agent, and sets
 * the client's b flag only when the SDK returns code zero. Every other operation locks that client
 * and throws IllegalStateException while b is false. Failures arrive two ways, as a non-zero code
 * returned at once or later through a callback, and both become a message for onFailure.
 * Successful token callbacks build a PlayerState from four strings.
 */
package jp.co.garriren.fenberex.feature.au.lola

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.os.Build

import com.lanretix.android.lola.client.command.f
import com.lanretix.android.lola.client.oidc.h
import com.lanretix.android.lola.secure.LOLaApi
import com.lanretix.android.lola.secure.exception.LOLaException
import com.fenberex.R
import timber.log.Timber

class LoLaCommand(
    private val application: Application,
    private val lolaManager: com.lanretix.android.lola.a
) {
    /**
     * Reports the value of the initialized field as it stands when initialize returns.
     */
    data class InitializationResult(val isLOLaInitialized: Boolean)

    open class LoLaException(message: String) : Exception(message)
    /**
     * Kept separate from LoLaException so that initialization failures are logged under their own
     * type.
     */
    private class LoLaInitializationException(message: String) : Exception(message)

    /**
     * Set to true only after an initialization result with code zero; while it stays false, each
     * call to initialize retries the whole setup.
     */
    private var initialized: Boolean = false

    /**
     * Only logs the code and message wrapped in a LoLaException; it never throws, so callers must
     * still report the failure themselves.
     */
    private fun com.lanretix.android.lola.a.c.reportError() {
        val message = "code: $a, message: $b"
        Timber.d(LoLaException(message))
    }

    // Error code 54 carries its own message; every other code is prefixed with the resource text.
    private fun toErrorMessage(error: com.lanretix.android.lola.a.c): String =
        when (error.a) {
            54 -> error.b
            else -> "${application.getString(R.string.aulogin_errormessage_usercancel)} ${error.b}"
        }

    /**
     * Requests tokens from the SDK; the callback turns them into a PlayerState or turns the error
     * into a message. requestAuthentication calls this after its authentication succeeds.
     */
    private fun getAuthToken(onSuccess: (PlayerState) -> Unit, onFailure: (String) -> Unit) {
        Timber.a("LoLa: getAuthToken")
        val callback = object : com.lanretix.android.lola.a.a {
            override fun b(
                accessToken: String,
                idToken: String,
                auoneToken: String,
                auoneUrl: String
            ) {
                onSuccess(PlayerState(accessToken, idToken, auoneToken, auoneUrl))
            }

            override fun a(error: com.lanretix.android.lola.a.c) {
                onFailure(toErrorMessage(error))
            }
        }
        val lolaClient = com.lanretix.android.lola.a.a
        // The check of b and the SDK call sit in one synchronized block so initialize cannot
        // change the client in between. A non-zero returned code is logged here and passed to
        // onFailure.
        synchronized(lolaClient) {
            if (!lolaClient.b) {
                throw IllegalStateException("auIdLoginLola is not initialized")
            }
            lolaClient.a.d(callback)
        }.also {
            if (it.a != 0) {
                it.reportError()
                onFailure(toErrorMessage(it))
            }
        }
    }

    /**
     * Swallows any exception from the SDK call and logs its message, or a default text when the
     * message is null, so callers never see a failure.
     */
    fun deleteData() {
        try {
            com.lanretix.android.lola.a.a()
        } catch (e: Exception) {
            val message = e.message ?: "Failed to Delete Data"
            Timber.d(LoLaException(message))
        }
    }

    fun initialize(): InitializationResult {
        if (!initialized) {
            val application = application
            val lolaClient = com.lanretix.android.lola.a.a
            // Every early return@synchronized yields an error object with a non-zero code (6, 1 or
            // 2). The block's last value is the result of the SDK's e call.
            val result = synchronized(lolaClient) {
                // x86 devices are not supported by the SDK
                Build.SUPPORTED_ABIS.forEach {
                    if (it.startsWith("x86")) {
                        val message =
                            com.lanretix.android.lola.client.result.c.b(
                                "この端末には対応していません。",
                                com.lanretix.android.lola.client.result.c.a(6, "00", "00", "")
                            )
                        return@synchronized com.lanretix.android.lola.a.c(6, message)
                    }
                }
                if (application == null) {
                    com.lanretix.android.lola.client.result.c.a(1, "00", "00", "")
                    return@synchronized com.lanretix.android.lola.a.c(1, "")
                }
                // The client id and the environment value read next must both pass these checks
                // before the SDK is touched. A failure records code 1 or 2 and stops the setup.
                if (!com.lanretix.android.lola.client.util.b.b("YOUR_LOLA_CLIENT_ID")) {
                    com.lanretix.android.lola.client.result.c.a(1, "00", "00", "")
                    return@synchronized com.lanretix.android.lola.a.c(1, "")
                }
                val oidcEnv: String = com.lanretix.android.lola.client.util.b.a(application, "LOLa_aEnv")
                com.lanretix.android.lola.client.a.a.contains(oidcEnv).run {
                    toString()
                    if (!this) {
                        com.lanretix.android.lola.client.result.c.a(2, "00", "00", "00")
                        return@synchronized com.lanretix.android.lola.a.c(2, "")
                    }
                }
                // The link prefix must match the environment. With "release" it must be empty;
                // with any other listed environment it must be "test.". For example, "release"
                // with "test." yields false and returns code 2.
                val oidcLinkPrefix = com.lanretix.android.lola.client.util.b.a(application, "LOLa_aLinkPrefix")
                // The link prefix has to match the configured environment
                val isValidLinkPrefix =
                    if (!com.lanretix.android.lola.client.a.a.contains(oidcEnv) ||
                        !com.lanretix.android.lola.client.a.b.contains(oidcLinkPrefix)
                    ) {
                        false
                    } else {
                        (if (oidcEnv == "release") oidcLinkPrefix == "" else oidcLinkPrefix == "test.")
                            .also { it.toString() }
                    }
                if (!isValidLinkPrefix) {
                    com.lanretix.android.lola.client.result.c.a(2, "00", "00", "01")
                    return@synchronized com.lanretix.android.lola.a.c(2, "")
                }
                val packageName = application.getPackageName()
                // Falls back from MODEL to PRODUCT to the literal "ISSeries" when util.b.b rejects
                // each value in turn, and falls back likewise to "Android" for the OS release.
                val model = with(Build.MODEL) {
                    if (com.lanretix.android.lola.client.util.b.b(this)) this else {
                        with(Build.PRODUCT) {
                            if (com.lanretix.android.lola.client.util.b.b(this)) this else "ISSeries"
                        }
                    }
                }
                val osReleaseVersion = with(Build.VERSION.RELEASE) {
                    if (com.lanretix.android.lola.client.util.b.b(this)) this else "Android"
                }
                val userAgent =
                    "LOLa-KDDI ( v02.00.00a-Android; $model; $osReleaseVersion; $packageName )"
                // The command object is assigned before e runs. The other methods later reach the
                // SDK through lolaClient.a, so they depend on this assignment.
                lolaClient.a = f.c
                lolaClient.a.e(
                    application.applicationContext, userAgent, oidcEnv
                ).apply {
                    // The stored configuration and the b flag change only on code zero. After a
                    // failure, b stays false and the other methods keep throwing.
                    if (a == 0) {
                        lolaClient.c.also {
                            it.a = "YOUR_LOLA_CLIENT_ID"
                            it.b = oidcEnv
                            it.c = oidcLinkPrefix
                            it.d = application.packageName
                        }
                        lolaClient.b = true
                    }
                }
            }
            // A non-zero code is only logged; callers learn of the failure through the false value
            // in InitializationResult.
            if (result.a != 0) {
                initialized = false
                val message = "code: ${result.a}, message: ${result.b}"
                Timber.d(LoLaInitializationException(message))
            } else initialized = true
        }
        return InitializationResult(initialized)
    }

    /**
     * Same locking and error routing as getAuthToken, but failures from the SDK callback are
     * logged before they are turned into a message.
     */
    fun refreshAuthToken(onSuccess: (PlayerState) -> Unit, onFailure: (String) -> Unit) {
        Timber.a("LoLa: refreshAuthToken")
        val errorHandle = object : com.lanretix.android.lola.a.a {
            override fun b(
                accessToken: String,
                idToken: String,
                auoneToken: String,
                auoneUrl: String
            ) {
                Timber.a("LoLa: refreshAuthToken.onSuccess")
                onSuccess(PlayerState(accessToken, idToken, auoneToken, auoneUrl))
            }

            override fun a(error: com.lanretix.android.lola.a.c) {
                Timber.c("LoLa: refreshAuthToken.onFailure")
                // Codes 52 and 55 make the same data-clearing call that deleteData makes, before
                // onFailure runs. Here it is not wrapped in try, so an exception from it escapes
                // the callback.
                when (error.a) {
                    52 -> com.lanretix.android.lola.a.a()
                    55 -> com.lanretix.android.lola.a.a()
                }
                val message = toErrorMessage(error)
                onFailure(message)
            }
        }
        val lolaClient = com.lanretix.android.lola.a.a
        synchronized(lolaClient) {
            if (!lolaClient.b) {
                throw IllegalStateException("auIdLoginLola is not initialized")
            }
            val command: f = lolaClient.a
            // The refresh request is tagged "05" and receives a command.c built from the command
            // itself and the callback above.
            command.f("05", com.lanretix.android.lola.client.command.c(command, errorHandle))
        }.also {
            if (it.a != 0) {
                it.reportError()
                onFailure(toErrorMessage(it))
            }
        }
    }

    /**
     * Holds the client lock while it reads, and throws if initialize has not succeeded.
     */
    fun isLoggedIn(): Boolean {
        var isLoggedIn: Boolean
        val lolaClient = com.lanretix.android.lola.a.a
        synchronized(lolaClient) {
            if (!lolaClient.b) {
                throw IllegalStateException("auIdLoginLola is not initialized")
            }
            val wrapper = lolaClient.a.a
            isLoggedIn = try {
                val api: LOLaApi? = wrapper.b
                // A null api, or a LOLaException from hasRefreshToken, gives false, so any failure
                // counts as logged out.
                val result = api?.hasRefreshToken() ?: false
                result.toString()
                result
            } catch (e: LOLaException) {
                e.message
                false
            }
            isLoggedIn.toString()
        }
        return isLoggedIn
    }

    /**
     * Starts an authentication flow from the given activity. On success the returned Uri is
     * ignored and control passes to getAuthToken, which reports the PlayerState or the failure.
     */
    fun requestAuthentication(
        activity: Activity,
        onSuccess: (PlayerState) -> Unit,
        onFailure: (String) -> Unit
    ) {
        Timber.a("LoLa: requestAuthentication")
        val errorHandle = object : com.lanretix.android.lola.a.b {
            override fun b(uri: Uri) {
                Timber.a("LoLa: requestAuthentication.onSuccess")
                getAuthToken(onSuccess, onFailure)
            }

            override fun a(error: com.lanretix.android.lola.a.c) {
                Timber.c("LoLa: requestAuthentication.onFailure")
                val message = toErrorMessage(error)
                onFailure(message)
            }
        }
        val lolaClient = com.lanretix.android.lola.a.a
        synchronized(lolaClient) {
            if (!lolaClient.b) {
                throw IllegalStateException("auIdLoginLola is not initialized")
            }
            // Six request fields are set to empty strings and k is set to true before the request
            // goes out.
            val authParams = h.b()
            authParams.b = ""
            authParams.c = ""
            authParams.e = ""
            authParams.d = ""
            authParams.f = ""
            authParams.g = ""
            authParams.k = true
            // lolaClient.c.a holds the client id that initialize stored after its successful
            // setup.
            lolaClient.a(activity, lolaClient.c.a, authParams, errorHandle)
        }.also {
            // A non-zero code here means the flow could not start, so onFailure is called
            // directly, apart from any later callback.
            if (it.a != 0) {
                it.reportError()
                onFailure(toErrorMessage(it))
            }
        }
    }
}

/*
 * Stores three strings sent from JS in one private SharedPreferences file and offers static
 * readers so native code can fetch them without a module instance. The writer and readers share
 * the file name and key constants in the companion, so changing one of them changes both sides.
 * Each reader returns null until setEnvironment has stored a value.
 */
package com.fenberex

import android.content.Context
import android.util.Log
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

/**
 * JS-side VK environment setter for Android. Persists the chosen key, URL,
 * and endpoint to a SharedPreferences file so native code can read them back.
 */
class VKEnvironmentModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "VKEnvironmentModule"

    @ReactMethod
    fun setEnvironment(key: String, url: String, endpoint: String, promise: Promise) {
        try {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background. Companion getters in the same process therefore see the new values right
            // away, but the promise resolves before the write is on disk.
            reactApplicationContext
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_ENVIRONMENT, key)
                .putString(KEY_URL, url)
                .putString(KEY_ENDPOINT, endpoint)
                .apply()
            Log.d(TAG, "setEnvironment: key=$key, url=$url, endpoint=$endpoint")
            // apply() does not report disk write failures, so the catch below only sees exceptions
            // thrown while getting or editing the preferences.
            promise.resolve(null)
        } catch (e: Exception) {
            Log.e(TAG, "setEnvironment error", e)
            promise.reject("SET_ENV_FAILED", e.message, e)
        }
    }

    companion object {
        private const val TAG = "VKEnvironmentModule"
        private const val PREFS_NAME = "vk_environment_prefs"
        private const val KEY_ENVIRONMENT = "vk_environment_key"
        private const val KEY_URL = "vk_environment_url"
        private const val KEY_ENDPOINT = "vk_environment_endpoint"

        /** Stored VK URL, or null if `setEnvironment` has not run. */
        fun getStoredUrl(context: Context): String? =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(KEY_URL, null)

        /** Stored VK endpoint, or null if unset. */
        fun getStoredEndpoint(context: Context): String? =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(KEY_ENDPOINT, null)

        /**
         * Returns the value stored from setEnvironment's key argument, kept under
         * vk_environment_key, or null if it was never set.
         */
        fun getStoredKey(context: Context): String? =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(KEY_ENVIRONMENT, null)
    }
}

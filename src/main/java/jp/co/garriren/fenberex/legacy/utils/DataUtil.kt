/*
 * Reads the yell user id, the user name and the login state from the private "settings"
 * preferences file, turning missing values into empty strings.
 */
package jp.co.garriren.fenberex.legacy.utils

import android.content.Context
import android.content.SharedPreferences

private const val KEY_YELL_USER_ID = "KEY_YELL_USER_ID"
private const val KEY_YELL_USER_NAME = "KEY_YELL_USER_NAME"
private const val PREF_ACCESS_TOKEN = "access_token"

fun Context.getYellUserId() = getSharedPreference().getString(KEY_YELL_USER_ID, "") ?: ""

fun Context.getYellUserName() = getSharedPreference().getString(KEY_YELL_USER_NAME, "") ?: ""

/**
 * Counts as logged in only when a non-empty access token is stored; a missing key reads as empty,
 * so it counts as logged out.
 */
fun Context.isLoggedIn() = (getSharedPreference().getString(PREF_ACCESS_TOKEN, "") ?: "").isNotEmpty()

private fun Context.getSharedPreference(): SharedPreferences {
    return getSharedPreferences("settings", Context.MODE_PRIVATE)
}

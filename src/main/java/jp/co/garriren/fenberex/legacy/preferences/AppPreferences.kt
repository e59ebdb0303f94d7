package jp.co.garriren.fenberex.legacy.preferences

import android.content.Context
import android.content.SharedPreferences

/**
 * The older screens' settings: the app's "settings" preferences (the same file that `isLoggedIn` reads the access
 * token from) and the flags screens leave each other in them.
 */
object AppPreferences {
    const val NAME = "settings"

    /** The application; the older screens set it when they start. */
    @JvmStatic
    lateinit var context: Context

    @JvmStatic
    fun getPreferences(): SharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun getInt(key: String): Int = getPreferences().getInt(key, 0)

    @JvmStatic
    fun putInt(value: Int, key: String) = getPreferences().edit().putInt(key, value).apply()

    /** Set when a change elsewhere (sign-in, settings) needs the screen in front to open again. */
    @JvmStatic
    var shouldRestartActivity: Boolean
        get() = getPreferences().getBoolean("PREF_SHOULD_RESTART_ACTIVITY", false)
        set(value) = getPreferences().edit().putBoolean("PREF_SHOULD_RESTART_ACTIVITY", value).apply()
}

package jp.co.zenneno.videoplayerlib.helper

import android.content.Context
import jp.co.zenneno.videoplayerlib.utils.SharedPrefWrapper

/**
 * The library's preferences file [name], with the long values SharedPrefWrapper lacks.
 */
class SharedPreferencesHelper(context: Context, name: String) : SharedPrefWrapper(context, name) {
    private val preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun setLong(key: String, value: Long) = preferences.edit().putLong(key, value).apply()

    /** 0 when the key is missing. */
    fun getLong(key: String): Long = preferences.getLong(key, 0L)

    fun setString(key: String, value: String) = putString(key, value)

    fun removeKey(key: String) = remove(key)
}

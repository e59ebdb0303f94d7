/*
 * Reads typed Serializable and Parcelable extras from an Intent on any API level. The KClass
 * overloads forward to the Class overloads, and those use the typed getters from API 33 on.
 */
package jp.co.garriren.fenberex.core.utils

import android.content.Intent
import android.os.Build
import android.os.Parcelable
import java.io.Serializable
import kotlin.jvm.java
import kotlin.reflect.KClass

@Suppress("unused")
inline fun <reified T : Serializable> Intent.getSerializable(
    key: String,
    clazz: KClass<T>
): T? {
    return getSerializable(key, clazz.java)
}

@Suppress("UNCHECKED_CAST", "DEPRECATION")
inline fun <reified T : Serializable> Intent.getSerializable(key: String, clazz: Class<T>): T? {
    // Below API 33 the untyped getter is used, and because T is reified, as? gives null instead of
    // throwing when the stored value has another type.
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
        getSerializableExtra(key) as? T
    } else {
        getSerializableExtra(key, clazz)
    }
}

@Suppress("unused")
inline fun <reified T : Parcelable> Intent.getParcelable(
    key: String,
    clazz: KClass<T>
): T? {
    return getParcelable(key, clazz.java)
}

@Suppress("UNCHECKED_CAST", "DEPRECATION")
fun <T : Parcelable> Intent.getParcelable(key: String, clazz: Class<T>): T? {
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
        // The isInstance check turns a value of the wrong type into null rather than a
        // ClassCastException.
        getParcelableExtra<Parcelable>(key)?.takeIf { clazz.isInstance(it) }?.let { clazz.cast(it) }
    } else {
        getParcelableExtra(key, clazz)
    }
}

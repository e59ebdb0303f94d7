/*
 * Looks up an enum constant by ordinal, logging the exception and yielding null when the ordinal
 * is out of range.
 */
package com.fenberex.core

/**
 * オーディナルから [T] を取得します。失敗時は null を返します。
 */
inline fun <reified T : Enum<T>> fromOrdinal(ordinal: Int): T? {
    return try {
        T::class.java.enumConstants?.get(ordinal)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/*
 * Converts a map to a Bundle of string values, skipping null entries.
 */
@file:JvmName("FirebaseSenderImplKt")

package com.fenberex.analytics

import android.os.Bundle

internal fun Map<String, Any?>.toBundle(): Bundle = toList()
    .fold(Bundle()) { acc, (key, value) ->
        value?.let { acc.putString(key, it.toString()) }
        acc
    }

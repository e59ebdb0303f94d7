/*
 * Walks a Context's chain of ContextWrapper base contexts until it reaches a ComponentActivity,
 * and throws IllegalStateException if the chain ends without one.
 */
package jp.co.garriren.fenberex.core.ui

import android.content.Context
import android.content.ContextWrapper
import androidx.activity.ComponentActivity

fun Context.findActivity(): ComponentActivity {
    var context = this
    while (context is ContextWrapper) {
        if (context is ComponentActivity) return context
        context = context.baseContext
    }
    throw IllegalStateException("findActivity should be called in the context of an ComponentActivity")
}

/*
 * Walks the ContextWrapper chain from a Context to the first AppCompatActivity and throws
 * IllegalStateException when none is found.
 */
package jp.co.vk.ui.util

import android.content.Context
import android.content.ContextWrapper
import androidx.appcompat.app.AppCompatActivity

fun Context.findActivity(): AppCompatActivity {
    var ctx = this
    while (ctx is ContextWrapper) {
        if (ctx is AppCompatActivity) {
            return ctx
        }
        ctx = ctx.baseContext
    }
    error("Permissions should be called in the context of an Activity")
}

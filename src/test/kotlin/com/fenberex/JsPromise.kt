package com.fenberex

import android.os.Looper
import com.facebook.react.runtime.JsPromiseRejection
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** Runs the main looper, where modules and SDKs post their results, until the promise settles; returns its value. */
fun CompletableFuture<*>.settle(): Any? {
    repeat(1000) {
        shadowOf(Looper.getMainLooper()).idle()
        if (isDone) {
            return try {
                get()
            } catch (e: ExecutionException) {
                throw e.cause!!
            }
        }
        Thread.sleep(5)
    }
    fail("the promise did not settle")
    return null
}

/** The code the promise was rejected with. */
fun CompletableFuture<*>.rejection(): String =
    try {
        settle()
        fail("resolved")
        ""
    } catch (e: JsPromiseRejection) {
        e.code
    }

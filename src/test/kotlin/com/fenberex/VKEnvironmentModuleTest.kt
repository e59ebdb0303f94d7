/*
 * Checks that setEnvironment, called through the React host as the JavaScript calls it, stores the
 * environment key, base URL and endpoint where VKEnvironmentModule's static getters read them for
 * native code.
 */
package com.fenberex

import androidx.test.core.app.ApplicationProvider
import java.util.concurrent.CompletableFuture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VKEnvironmentModuleTest {
    @Test
    fun setEnvironmentKeepsTheChosenEnvironmentForNativeCode() {
        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        assertNull(VKEnvironmentModule.getStoredUrl(app))

        val done = app.reactHost.callFunction(
            "VKEnvironmentModule", "setEnvironment", listOf("dev", "http://127.0.0.1:8080/", "api/"),
        ) as CompletableFuture<*>

        // The call answers a future, and get() waits for it to finish, so the reads below see the
        // stored values.
        assertNull(done.get())
        assertEquals("dev", VKEnvironmentModule.getStoredKey(app))
        assertEquals("http://127.0.0.1:8080/", VKEnvironmentModule.getStoredUrl(app))
        assertEquals("api/", VKEnvironmentModule.getStoredEndpoint(app))
    }
}

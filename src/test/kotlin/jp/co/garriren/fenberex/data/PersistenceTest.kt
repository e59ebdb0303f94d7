/*
 * Creates each store directly on the Robolectric application context and checks what a first read,
 * or a second instance on the same context, returns.
 */
package jp.co.garriren.fenberex.data

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import jp.co.garriren.fenberex.data.local.persistence.AnyteamUserInfoPersistenceImpl
import jp.co.garriren.fenberex.data.local.persistence.VkAuthPersistenceImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The stores the VK and Anyteam code read: the VK device id and token, the Anyteam user. */
@RunWith(RobolectricTestRunner::class)
class PersistenceTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun vkUniqueIdIsMadeOnceAndAMissingTokenReadsAsNull() {
        val id = VkAuthPersistenceImpl(context = context).uniqueId
        assertTrue(!id.isNullOrEmpty())
        // A second instance reads the same id, so the id is stored once rather than made per
        // instance.
        val again = VkAuthPersistenceImpl(context = context)
        assertEquals(id, again.uniqueId)
        assertNull(again.token)
        assertNull(again.tokenExpirationDate)
    }

    @Test
    fun anyteamUserIsEmptyUntilStored() = runBlocking {
        val persistence = AnyteamUserInfoPersistenceImpl(context = context)
        // Before any update, get returns a user whose id is empty rather than null.
        assertEquals("", persistence.get()!!.userId)
        // The lambda chains the two setters, and the next get must read both values back.
        persistence.update { it.setUserId("42").setUserName("応援団") }
        assertEquals("42" to "応援団", persistence.get()!!.let { it.userId to it.userName })
    }
}

/*
 * Checks that ExpoIapLog.stringify writes a nested map as JSON text, with values under secret keys
 * replaced by "hidden". Keys are hidden inside lists and inside strings that parse as JSON, while
 * other values and unparseable text pass through unchanged.
 */
package expo.modules.iap

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExpoIapLogTest {
    @Test
    fun stringifyHidesSecretsInMapsListsAndJsonText() {
        val logged = ExpoIapLog.stringify(
            mapOf(
                "productId" to "premium",
                "purchase_Token" to "secret-1",
                "Auth-Header" to "secret-2",
                "author" to "shown",
                "items" to listOf(mapOf("signatureAndroid" to "secret-3"), null, JSONObject.NULL),
                "receiptJson" to "plain",
                "raw" to """{"apiKey":"secret-4","n":1}""",
            ),
        )

        val json = JSONObject(logged)
        assertEquals("premium", json.getString("productId"))
        assertEquals("hidden", json.getString("purchase_Token"))
        assertEquals("hidden", json.getString("Auth-Header"))
        // Stays shown although Auth-Header is hidden, so a key is not hidden just for starting
        // with those letters.
        assertEquals("shown", json.getString("author"))
        // Both the Kotlin null and the JSONObject.NULL entries are expected to drop out of the
        // array.
        assertEquals("""[{"signatureAndroid":"hidden"}]""", json.getJSONArray("items").toString())
        assertEquals("hidden", json.getString("receiptJson"))
        assertEquals("""{"apiKey":"hidden","n":1}""", json.getJSONObject("raw").toString())
        assertEquals("not json {", ExpoIapLog.stringify("not json {"))
    }
}

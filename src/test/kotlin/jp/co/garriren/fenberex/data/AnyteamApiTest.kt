/*
 * Runs the comment client from AnyteamApiBuilder against the local server in one blocking
 * coroutine. It posts a comment, likes it and reads it back through the list and the total count,
 * then reports an unknown id and reads the NG word list.
 */
package jp.co.garriren.fenberex.data

import jp.co.garriren.fenberex.data.remote.api.anyteam.AnyteamApiBuilder
import jp.co.garriren.fenberex.data.remote.api.anyteam.AnyteamApiConfig
import jp.co.garriren.fenberex.data.remote.api.anyteam.messages.Opponent
import jp.co.garriren.fenberex.data.remote.api.anyteam.messages.PostCommentRequest
import kotlinx.coroutines.runBlocking
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** The comment API the Anyteam comments use, against the local comment server. */
class AnyteamApiTest {
    private val api = AnyteamApiBuilder(AnyteamApiConfig(LocalServer.start())).build()

    @Test
    fun postedCommentsAreListedCountedAndLiked() = runBlocking {
        val posted = api.postComment("game1", "team7", PostCommentRequest("応援団", 42, "がんばれ", Opponent(8, "相手校")))
        val comment = posted.first()
        assertEquals(listOf("応援団" to "がんばれ"), posted.map { it.commenter to it.body })
        api.likeComment(comment.id.toString())
        // single fails unless game1 and team7 hold exactly one comment, so the test needs the
        // comment store to start empty.
        assertEquals(1, api.getCommentList("game1", "team7", 0, 20).single().likeCount)
        assertEquals(1, api.getTotalCommentCount("game1", listOf("team7", "team8")).total)
        assertFalse(api.reportComment("999999").isSuccessful)
        assertEquals(listOf("ばか", "死ね", "アホ"), api.getNgWordList().list)
    }
}

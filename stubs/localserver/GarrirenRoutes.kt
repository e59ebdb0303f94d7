// The app's own content servers that the garriren data layer calls, on the local server: the static resources
// (SpblStaticResourceApi: app settings, VK config and school list, Anyteam links), served from
// data/garriren/<path>, the Spbl API's article details (SpblApi, v7/articles/<id>, from data/garriren/api/), and the
// Anyteam comment API (AnyteamApi), which keeps the comments posted to it per comment event and community, with their
// likes and reports, and reads its NG words from data/garriren/anyteam/ng_words.json.
package localserver

import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject

object GarrirenRoutes {
    private class Comment(val id: Int, val commenterId: Int, val commenter: String, val body: String, val postedAt: String) {
        var likes = 0
        var reported = false

        fun toJson() = JSONObject().put("id", id).put("commenter_id", commenterId).put("commenter", commenter)
            .put("body", body).put("posted_at", postedAt).put("like_count", likes)
    }

    /** Comments of each "pathKey/communityId", newest first. */
    private val comments = mutableMapOf<String, MutableList<Comment>>()
    private var lastId = 0
    private const val PAGE = 20

    fun register() {
        LocalServer.route("GET", "/((json|vk/json|anyteam/json|stats/npb/json)/[\\w-]+\\.json)") { request, match ->
            val text = data(match.groupValues[1]) ?: return@route LocalServer.notFound()
            LocalServer.json(text.replace("{server}", request.requestUrl!!.resolve("/").toString()))
        }
        LocalServer.route("GET", "/(api/v7/articles/\\d+)") { request, match ->
            val text = data("${match.groupValues[1]}.json") ?: return@route LocalServer.notFound()
            LocalServer.json(text.replace("{server}", request.requestUrl!!.resolve("/").toString()))
        }
        LocalServer.route("GET", "/api/v6/comment_events/([^/]+)/communities/([^/]+)/comments") { request, match ->
            val url = request.requestUrl!!
            val offset = url.queryParameter("offset")?.toIntOrNull() ?: 0
            val limit = url.queryParameter("limit")?.toIntOrNull() ?: PAGE
            synchronized(this) { page(community(match), offset, limit) }
        }
        LocalServer.route("POST", "/api/v6/comment_events/([^/]+)/communities/([^/]+)/comments") { request, match ->
            post(request, match)
        }
        LocalServer.route("GET", "/api/v6/comment_events/([^/]+)/communities/comments/total") { request, match ->
            val pathKey = match.groupValues[1]
            val total = synchronized(this) {
                request.requestUrl!!.queryParameterNames.sumOf { id -> comments["$pathKey/$id"].orEmpty().count { !it.reported } }
            }
            LocalServer.json(JSONObject().put("total", total).toString())
        }
        LocalServer.route("GET", "/api/v7/comment/ng_words") { _, _ ->
            LocalServer.json(data("anyteam/ng_words.json") ?: return@route LocalServer.notFound())
        }
        LocalServer.route("POST", "/api/v6/comments/(\\d+)/reports") { _, match -> update(match) { reported = true } }
        LocalServer.route("PATCH", "/api/v6/comments/(\\d+)/like") { _, match -> update(match) { likes++ } }
        LocalServer.route("PATCH", "/api/v6/comments/(\\d+)/dislike") { _, match -> update(match) { if (likes > 0) likes-- } }
        // The older screens' API (legacy/api/ApiService): the coin products on sale and the user's coin balance.
        LocalServer.route("GET", "/(api/v5/products/coins(/balances)?)") { _, match ->
            LocalServer.json(data("${match.groupValues[1]}.json") ?: return@route LocalServer.notFound())
        }
    }

    private fun data(path: String): String? = javaClass.getResource("/localserver/data/garriren/$path")?.readText()

    private fun community(match: MatchResult) = comments.getOrPut("${match.groupValues[1]}/${match.groupValues[2]}") { mutableListOf() }

    private fun page(list: List<Comment>, offset: Int, limit: Int): MockResponse =
        LocalServer.json(JSONArray(list.filter { !it.reported }.drop(offset).take(limit).map { it.toJson() }).toString())

    /** Takes a comment with its commenter, commenter id, body and opponent; answers the community's first page. */
    private fun post(request: RecordedRequest, match: MatchResult): MockResponse {
        val body = runCatching { JSONObject(request.body.readUtf8()) }.getOrNull() ?: return LocalServer.json("{}", 400)
        val commenter = body.optString("commenter")
        val text = body.optString("body")
        val opponent = body.optJSONObject("opponent")
        if (commenter.isEmpty() || text.isEmpty() || !body.has("commenter_id") || opponent == null) return LocalServer.json("{}", 400)
        val postedAt = LocalDateTime.now(ZoneId.of("Asia/Tokyo")).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        return synchronized(this) {
            community(match).add(0, Comment(++lastId, body.getInt("commenter_id"), commenter, text, postedAt))
            page(community(match), 0, PAGE)
        }
    }

    private fun update(match: MatchResult, change: Comment.() -> Unit): MockResponse = synchronized(this) {
        val id = match.groupValues[1].toInt()
        val comment = comments.values.flatten().firstOrNull { it.id == id } ?: return LocalServer.notFound()
        comment.change()
        LocalServer.json("{}")
    }
}

// Local replacement for the VK APIs: the status JSON (whose Android bucket names this server as the base of the
// other VK data), the static VK data files under data/ (the home's notices, banners, carousel and pickup, news, live lists,
// VOD categories, ...), and the spbl VK API under
// api/v7/vk: app tokens, the archived games, the school master data, school and prefecture follows, the my-list (bookmarks) and the
// national game score XML. Follows and bookmarks are kept per vk_targeting_id and need the X-VK-APP-TOKEN
// ("id:token") that the token call handed out. Data: localserver/data/vk/.
package localserver

import java.io.File
import java.net.URLDecoder
import java.time.LocalDate
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject

object VkRoutes {
    private class User(val token: String) {
        val schools = linkedSetOf<Int>()
        val prefectures = linkedSetOf<String>()
        val bookmarks = mutableListOf<JSONObject>()
        var nextBookmarkId = 1
    }

    private val users = mutableMapOf<String, User>()

    private fun file(path: String): String? = javaClass.getResource("/localserver/data/vk/$path")?.readText()

    private fun base(request: RecordedRequest) = request.requestUrl!!.newBuilder("/")!!.build().toString()

    /** A data file with "__BASE__" standing for this server's base URL. */
    private fun data(request: RecordedRequest, path: String): String? = file(path)?.replace("__BASE__", base(request))

    private val regions: JSONArray by lazy { JSONObject(file("schools.json")!!).getJSONArray("regions") }

    private fun JSONArray.objects() = (0 until length()).map { getJSONObject(it) }

    private fun form(request: RecordedRequest): Map<String, String> = request.body.readUtf8().split("&").filter { it.contains("=") }
        .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }

    /** The user whose X-VK-APP-TOKEN matches the token handed out for it, or null. */
    private fun user(request: RecordedRequest): User? {
        val (id, token) = request.getHeader("X-VK-APP-TOKEN")?.split(":", limit = 2)?.takeIf { it.size == 2 } ?: return null
        return users[id]?.takeIf { it.token == token }
    }

    private fun unauthorized() = LocalServer.json("""{"message":"invalid app token"}""", 401)

    fun register() {
        LocalServer.route("GET", "/(status[a-z_]*\\.json)") { request, match ->
            data(request, match.groupValues[1].replace("status_test", "status"))?.let { LocalServer.json(it) } ?: LocalServer.notFound()
        }
        LocalServer.route("GET", "/(data/.+)") { request, match ->
            data(request, match.groupValues[1])?.let { LocalServer.json(it) } ?: LocalServer.notFound()
        }
        LocalServer.route("GET", "/api/v7/vk/apps/token") { request, _ ->
            val id = request.requestUrl!!.queryParameter("vk_targeting_id").orEmpty()
            if (id.isEmpty()) return@route LocalServer.json("""{"message":"vk_targeting_id is required"}""", 400)
            val user = users.getOrPut(id) { User("token-" + Integer.toHexString(id.hashCode())) }
            LocalServer.json(JSONObject().put("token", user.token).put("next_access_date", LocalDate.now().plusDays(1).toString()).toString())
        }
        LocalServer.route("GET", "/api/v7/vk/schools/version") { _, _ ->
            LocalServer.json(JSONObject().put("version", JSONObject(file("schools.json")!!).getInt("version")).toString())
        }
        LocalServer.route("GET", "/api/v7/vk/schools") { _, _ -> LocalServer.json(regions.toString()) }
        LocalServer.route("GET", "/api/v7/vk/follows/schools") { request, _ ->
            user(request)?.let { LocalServer.json(followedSchools(it)) } ?: unauthorized()
        }
        LocalServer.route("POST", "/api/v7/vk/follows/school") { request, _ ->
            val user = user(request) ?: return@route unauthorized()
            val ids = JSONObject(request.body.readUtf8()).getJSONArray("schools")
            user.schools.clear()
            (0 until ids.length()).forEach { user.schools += ids.getInt(it) }
            LocalServer.json(followedSchools(user))
        }
        LocalServer.route("GET", "/api/v7/vk/follows/prefectures") { request, _ ->
            user(request)?.let { LocalServer.json(followedPrefectures(it)) } ?: unauthorized()
        }
        LocalServer.route("POST", "/api/v7/vk/follows/prefecture") { request, _ ->
            val user = user(request) ?: return@route unauthorized()
            val ids = JSONObject(request.body.readUtf8()).getJSONArray("local_ids")
            user.prefectures.clear()
            (0 until ids.length()).forEach { user.prefectures += ids.getString(it) }
            LocalServer.json(followedPrefectures(user))
        }
        LocalServer.route("GET", "/api/v7/vk/my_lists") { request, _ ->
            user(request)?.let { LocalServer.json(bookmarks(it)) } ?: unauthorized()
        }
        LocalServer.route("POST", "/api/v7/vk/my_list") { request, _ ->
            val user = user(request) ?: return@route unauthorized()
            val fields = form(request)
            val target = fields["target"].orEmpty()
            val entry = JSONObject().put("id", "b" + user.nextBookmarkId++).put("type", fields["type"]?.toIntOrNull() ?: 0)
            when (entry.getInt("type")) {
                1 -> {
                    // A game is registered by its schedule key "gameId_school1_school2".
                    val gameId = target.substringBefore("_")
                    val game = (videos(request, "data/apps/live/local_now_on_live_list.json") + lists(request, "data/apps/archive"))
                        .firstOrNull { it.optString("game_id") == gameId }
                        ?: return@route LocalServer.json("""{"message":"unknown game"}""", 404)
                    entry.put("target", gameId).put("game_schedule_key", target).put("transition_type", 3).put("vk_game", game)
                }
                2 -> {
                    val vod = (vodVideos(request) + lists(request, "data/apps/movie")).firstOrNull { it.optString("movie_id") == target }
                        ?: return@route LocalServer.json("""{"message":"unknown video"}""", 404)
                    entry.put("target", target).put("transition_type", 1).put("vk_kikaku_movie", vod)
                }
                else -> return@route LocalServer.json("""{"message":"unknown type"}""", 400)
            }
            user.bookmarks.removeAll { it.getString("target") == entry.getString("target") && it.getInt("type") == entry.getInt("type") }
            user.bookmarks += entry
            LocalServer.json(bookmarks(user))
        }
        LocalServer.route("DELETE", "/api/v7/vk/my_list") { request, _ ->
            val user = user(request) ?: return@route unauthorized()
            val id = form(request)["id"]
            if (!user.bookmarks.removeAll { it.getString("id") == id }) return@route LocalServer.json("""{"message":"not found"}""", 404)
            LocalServer.json(bookmarks(user))
        }
        LocalServer.route("GET", "/api/v7/vk/games/archives") { request, _ ->
            // The archived games, newest first, as many as the count asks for.
            val count = request.requestUrl!!.queryParameter("count")?.toIntOrNull()
            val games = videos(request, "data/apps/archive/20260714_archive_list.json").sortedByDescending { it.optString("date_info") }
            LocalServer.json(JSONArray(if (count != null) games.take(count) else games).toString())
        }
        LocalServer.route("GET", "/api/v7/vk/games/innings") { request, _ ->
            val gameId = request.requestUrl!!.queryParameter("game_id").orEmpty()
            videos(request, "data/apps/live/local_now_on_live_list.json").firstOrNull { it.optString("game_id") == gameId }
                ?.let { LocalServer.xml(scoreXml(it)) } ?: LocalServer.notFound()
        }
    }

    private fun videos(request: RecordedRequest, path: String) = JSONArray(data(request, path) ?: "[]").objects()

    /** The entries of every list (a JSON array) among the data files of a folder. */
    private fun lists(request: RecordedRequest, folder: String) = File(javaClass.getResource("/localserver/data/vk/$folder")!!.toURI())
        .list()!!.sorted().map { data(request, "$folder/$it")!! }.filter { it.trimStart().startsWith("[") }.flatMap { JSONArray(it).objects() }

    private fun vodVideos(request: RecordedRequest) = JSONObject(data(request, "data/apps/movie/movie_index_with_id_list.json")!!)
        .getJSONArray("categories").objects().flatMap { it.getJSONArray("movie_index").objects() }
        .flatMap { it.getJSONArray("pickup").objects() }

    private fun schools() = regions.objects().flatMap { region ->
        region.getJSONArray("capitals").objects().flatMap { it.getJSONArray("schools").objects() }.map { region to it }
    }

    private fun followedSchools(user: User): String {
        val follows = schools().filter { it.second.getInt("school_id") in user.schools }.map { (region, school) ->
            JSONObject().put("school_id", school.getInt("school_id")).put("school_name", school.getString("name"))
                .put("local_id", region.getString("local_id")).put("local_name", region.getString("local_name"))
        }
        return JSONObject().put("count", follows.size).put("follows", JSONArray(follows)).toString()
    }

    private fun followedPrefectures(user: User): String {
        val follows = regions.objects().filter { it.getString("local_id") in user.prefectures }.map {
            JSONObject().put("local_id", it.getString("local_id")).put("local_name", it.getString("local_name"))
        }
        return JSONObject().put("count", follows.size).put("follows", JSONArray(follows)).toString()
    }

    private fun bookmarks(user: User) = JSONObject().put("count", user.bookmarks.size).put("lists", JSONArray(user.bookmarks)).toString()

    /** The innings XML of a game: nine innings, the runs so far on the top and bottom rows, then the totals. */
    private fun scoreXml(game: JSONObject): String {
        val top = game.optJSONObject("t_school")
        val bottom = game.optJSONObject("b_school")
        val innings = (1..9).joinToString("") { inning ->
            """<inning order="$inning"><top><score>${if (inning == 1) top?.optString("score") ?: "" else ""}</score></top>""" +
                """<bottom><score>${if (inning == 1) bottom?.optString("score") ?: "" else ""}</score></bottom></inning>"""
        }
        return """<?xml version="1.0" encoding="UTF-8"?><score><final_game_status>0</final_game_status><inning_num>9</inning_num>""" +
            """<play><school bat="first"><team_name>${top?.optString("name") ?: ""}</team_name></school>""" +
            """<school bat="last"><team_name>${bottom?.optString("name") ?: ""}</team_name></school></play>""" +
            """<scoreboard>$innings<inning order="T"><top><score>${top?.optString("score") ?: ""}</score></top>""" +
            """<bottom><score>${bottom?.optString("score") ?: ""}</score></bottom></inning></scoreboard></score>"""
    }
}

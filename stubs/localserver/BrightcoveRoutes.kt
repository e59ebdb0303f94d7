// Local replacement for the servers of the Brightcove-based players: the Brightcove Playback API
// (edge.api.brightcove.com: a video by id or "ref:" id for an account whose policy key is sent, and related
// videos), the SSAI VMAP it names for an ad configuration, and the player library's own servers: the player config
// and ad tag XML (player-config.example), the live fallback list (live-fallback.example), the survey API
// (survey-api.example), still images (images.example) and beacons (player-log.example). Paths begin with the host
// the app asked for (ApiServiceImp.redirectBaseUrl and Catalog.baseUrl put it there). Answers are made from
// localserver/data/brightcove.
package localserver

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.json.JSONArray
import org.json.JSONObject

object BrightcoveRoutes {
    private const val API = "/edge.api.brightcove.com/playback/v1/accounts/([^/]+)/videos/"

    private val data: JSONObject by lazy { JSONObject(resource("videos.json").readText()) }

    private fun resource(name: String) = javaClass.getResource("/localserver/data/brightcove/$name")!!

    private fun JSONArray.objects() = (0 until length()).map { getJSONObject(it) }

    private fun videos(accountId: String) = data.getJSONArray("videos").objects().filter { it.getString("account_id") == accountId }

    private fun base(request: RecordedRequest) = request.requestUrl!!.newBuilder("/")!!.build().toString()

    private fun errors(code: Int, errorCode: String, message: String) =
        LocalServer.json(JSONArray().put(JSONObject().put("error_code", errorCode).put("message", message)).toString(), code)

    /** The video as the Playback API gives it; with the video's SSAI ad configuration, its source is the VMAP. */
    private fun videoJson(video: JSONObject, request: RecordedRequest): JSONObject {
        val json = JSONObject(video.toString())
        val adConfigId = request.requestUrl!!.queryParameter("ad_config_id")
        if (adConfigId != null && adConfigId == video.getJSONObject("custom_fields").optString("vod_ad_config_id")) {
            val vmap = base(request) + "ssai.example/vmap/" + video.getString("id") + ".xml?ad_config_id=" + adConfigId
            json.put("sources", JSONArray().put(JSONObject().put("type", "application/x-mpegURL").put("src", vmap).put("vmap", vmap)))
        }
        return json
    }

    private fun surveyIsComplete(body: String): Boolean {
        val survey = runCatching { JSONObject(body) }.getOrNull() ?: return false
        val answers = survey.optJSONObject("data") ?: return false
        return survey.optString("name") == "enquete" && Regex("\\d{6}").matches(answers.optString("birth")) &&
            answers.optString("gender") in setOf("male", "female", "other") && answers.optString("address").isNotEmpty()
    }

    fun register() {
        LocalServer.route("GET", API + "([^/]+)") { request, match ->
            val (accountId, videoPath) = match.destructured
            val account = data.getJSONArray("accounts").objects().firstOrNull { it.getString("id") == accountId }
            // Only the pk= value in the Accept header is read. Brightcove's Playback API also
            // takes the key in a BCOV-Policy header, but such a request gets 403 here.
            val policyKey = request.getHeader("Accept").orEmpty().substringAfter("pk=", "")
            val video = videos(accountId).firstOrNull {
                it.getString("id") == videoPath || "ref:" + it.getString("reference_id") == videoPath
            }
            when {
                account == null || policyKey != account.getString("policy_key") ->
                    errors(403, "INVALID_POLICY_KEY", "The policy key is not valid for this account")
                video == null -> errors(404, "VIDEO_NOT_FOUND", "The designated resource was not found.")
                else -> LocalServer.json(videoJson(video, request).toString())
            }
        }
        // Only the "ref:" form is routed for related videos. A related request by plain video id
        // gets 404 here, while Brightcove takes both forms.
        LocalServer.route("GET", API + "ref:([^/]+)/related") { request, match ->
            val (accountId, referenceId) = match.destructured
            val limit = request.requestUrl!!.queryParameter("limit")?.toIntOrNull() ?: 20
            // Related videos here are every other video of the account, in file order. Brightcove
            // instead finds them by searching on name, description and tags.
            val related = videos(accountId).filter { it.getString("reference_id") != referenceId }.take(limit)
            LocalServer.json(JSONObject().put("videos", JSONArray(related)).toString())
        }
        LocalServer.route("GET", "/ssai.example/vmap/([^/]+)\\.xml") { _, match ->
            val video = data.getJSONArray("videos").objects().firstOrNull { it.getString("id") == match.groupValues[1] }
                ?: return@route LocalServer.notFound()
            val content = video.getJSONArray("sources").getJSONObject(0).getString("src")
            val length = String.format(java.util.Locale.ROOT, "%.3f", video.getLong("duration") / 1000.0)
            // This VMAP holds no vmap:AdBreak, so the player finds no ad breaks. Brightcove's SSAI
            // VMAP lists them.
            LocalServer.xml(
                """<vmap:VMAP xmlns:vmap="http://www.iab.net/videosuite/vmap" version="1.0">""" +
                    """<vmap:Extensions><vmap:Extension type="bc"><bc:Brightcove xmlns:bc="urn:brightcove:ssai" """ +
                    """contenturi="$content" contentlength="$length" payloadlength="$length"/>""" +
                    "</vmap:Extension></vmap:Extensions></vmap:VMAP>"
            )
        }
        LocalServer.route("GET", "/player-config.example/(player_info|ad_tags)\\.xml") { _, match ->
            LocalServer.xml(resource(match.groupValues[1] + ".xml").readText())
        }
        LocalServer.route("GET", "/live-fallback.example/backup_metadata.json") { _, _ ->
            LocalServer.json(JSONObject().put("data", data.getJSONArray("live_fallback")).toString())
        }
        LocalServer.route("POST", "/survey-api.example/prod") { request, _ ->
            if (surveyIsComplete(request.body.clone().readUtf8())) LocalServer.json("""{"result":"ok"}""")
            else LocalServer.json("""{"result":"invalid survey"}""", 400)
        }
        LocalServer.route("GET", "/images.example/still/([^/]+)\\.png") { request, _ ->
            val named = data.getJSONArray("videos").objects().any {
                it.getJSONObject("custom_fields").optString("still_image_url").endsWith(request.requestUrl!!.encodedPath.substringAfter("images.example"))
            }
            if (!named) return@route LocalServer.notFound()
            MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(resource("still.png").readBytes()))
        }
        LocalServer.route("GET", "/player-log.example/.*") { _, _ -> MockResponse().setBody("OK") }
    }
}

// Local replacement for the STREAKS Playback API (playback.api.streaks.jp, at the root or under its host's name, where
// StreaksHttpDataSource.redirectBaseUrl sends it) and the streams it lists: a media's
// JSON by id or "ref:" id for a project whose API key is sent (with its custom data), its HLS playlists, its WebVTT
// subtitles and seek thumbnails, and the VAST documents and ad files of its client-side ads (the ad server), all
// made from localserver/data/streaks/medias.json.
package localserver

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject

object StreaksRoutes {
    private val data: JSONObject by lazy {
        JSONObject(javaClass.getResource("/localserver/data/streaks/medias.json")!!.readText())
    }

    private fun medias() = data.getJSONArray("medias").let { array -> (0 until array.length()).map { array.getJSONObject(it) } }

    private fun media(id: String): JSONObject? = medias().firstOrNull {
        it.getString("id") == id || "ref:" + it.getString("ref_id") == id
    }

    private fun base(request: RecordedRequest) = request.requestUrl!!.newBuilder("/")!!.build().toString()

    fun register() {
        LocalServer.route("GET", "(?:/playback\\.api\\.streaks\\.jp)?/v1/projects/([^/]+)/medias/([^/]+)") { request, match ->
            val (projectId, mediaId) = match.destructured
            val projects = data.getJSONArray("projects")
            val project = (0 until projects.length()).map { projects.getJSONObject(it) }.firstOrNull { it.getString("id") == projectId }
            val media = media(java.net.URLDecoder.decode(mediaId, "UTF-8"))
            when {
                project == null || request.getHeader("X-Streaks-Api-Key") != project.getString("api_key") ->
                    LocalServer.json("""{"message":"unauthorized"}""", 401)
                media == null || !media.getJSONArray("projects").toString().contains("\"$projectId\"") ->
                    LocalServer.json("""{"message":"media not found"}""", 404)
                else -> LocalServer.json(mediaJson(media, projectId, base(request)).toString())
            }
        }
        LocalServer.route("GET", "/streaks/hls/([^/]+)/master.m3u8") { _, match ->
            val media = media(match.groupValues[1]) ?: return@route LocalServer.notFound()
            val bitrates = media.getJSONArray("bitrates")
            val body = StringBuilder("#EXTM3U\n")
            for (i in 0 until bitrates.length()) {
                val bitrate = bitrates.getInt(i)
                val height = if (bitrate >= 4000000) 1080 else if (bitrate >= 2000000) 720 else 360
                body.append("#EXT-X-STREAM-INF:BANDWIDTH=$bitrate,RESOLUTION=${height * 16 / 9}x$height\n$bitrate/index.m3u8\n")
            }
            playlist(body.toString())
        }
        LocalServer.route("GET", "/streaks/hls/([^/]+)/([0-9]+)/index.m3u8") { _, match ->
            val media = media(match.groupValues[1]) ?: return@route LocalServer.notFound()
            // A live playlist here never changes: its media sequence stays 0 and no segments are
            // added. HLS live playlists grow as the stream runs.
            val live = media.getString("type") == "live"
            val body = StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n")
            val segments = media.getInt("duration_s") / 10
            // The playlist names segmentN.ts files, but no route serves them, so fetching a
            // segment gets 404. A real HLS origin serves the media.
            for (i in 0 until segments) body.append("#EXTINF:10.0,\nsegment$i.ts\n")
            if (!live) body.append("#EXT-X-ENDLIST\n")
            playlist(body.toString())
        }
        LocalServer.route("GET", "/streaks/vast/([^/]+)/([0-9]+).xml") { request, match ->
            val ad = media(match.groupValues[1])?.optJSONArray("ads")?.optJSONObject(match.groupValues[2].toInt())
                ?: return@route LocalServer.notFound()
            LocalServer.xml("""<VAST version="3.0"><Ad id="${ad.getString("id")}"><InLine><AdSystem>local</AdSystem>
                |<AdTitle>${ad.getString("title")}</AdTitle><Creatives><Creative sequence="1"><Linear>
                |<Duration>${time(ad.getInt("duration_s")).substringBefore('.')}</Duration><MediaFiles>
                |<MediaFile delivery="progressive" type="video/mp4" width="640" height="360" bitrate="500">
                |${base(request)}streaks/ads/${ad.getString("id")}.mp4</MediaFile></MediaFiles></Linear></Creative>
                |</Creatives></InLine></Ad></VAST>""".trimMargin())
        }
        // Each ad file is 1024 zero bytes sent as video/mp4, which is not a playable MP4 file.
        LocalServer.route("GET", "/streaks/ads/([^/]+).mp4") { _, _ ->
            MockResponse().setHeader("Content-Type", "video/mp4").setBody(okio.Buffer().write(ByteArray(1024)))
        }
        LocalServer.route("GET", "/streaks/vtt/([^/]+)/thumbnails.vtt") { _, match ->
            val media = media(match.groupValues[1]) ?: return@route LocalServer.notFound()
            val body = StringBuilder("WEBVTT\n\n")
            for (i in 0 until media.getInt("duration_s") / 10) {
                val x = (i % 5) * 160
                val y = (i / 5 % 5) * 90
                // The sprite images named here, resolved next to the .vtt file, have no route
                // either, so they get 404.
                body.append("${time(i * 10)} --> ${time(i * 10 + 10)}\nsprite${i / 25}.jpg#xywh=$x,$y,160,90\n\n")
            }
            vtt(body.toString())
        }
        LocalServer.route("GET", "/streaks/vtt/([^/]+)/subtitles_([a-z]+).vtt") { _, match ->
            val media = media(match.groupValues[1]) ?: return@route LocalServer.notFound()
            val body = StringBuilder("WEBVTT\n\n")
            for (i in 0 until media.getInt("duration_s") / 30) {
                body.append("${time(i * 30)} --> ${time(i * 30 + 5)}\n${media.getString("name")} ${i + 1}\n\n")
            }
            vtt(body.toString())
        }
    }

    private fun mediaJson(media: JSONObject, projectId: String, base: String): JSONObject {
        val id = media.getString("id")
        val tracks = JSONArray()
        media.optJSONArray("subtitles")?.let { subtitles ->
            for (i in 0 until subtitles.length()) {
                val subtitle = subtitles.getJSONObject(i)
                val lang = subtitle.getString("srclang")
                tracks.put(JSONObject().put("kind", "subtitles").put("label", subtitle.getString("label"))
                    .put("srclang", lang).put("src", "${base}streaks/vtt/$id/subtitles_$lang.vtt"))
            }
        }
        if (media.optBoolean("thumbnails")) {
            tracks.put(JSONObject().put("kind", "thumbnails").put("src", "${base}streaks/vtt/$id/thumbnails.vtt"))
        }
        val source = JSONObject().put("src", "${base}streaks/hls/$id/master.m3u8").put("type", "application/x-mpegURL")
        media.optJSONArray("ads")?.let { ads ->
            source.put("ads", JSONArray((0 until ads.length()).map {
                JSONObject().put("src", "${base}streaks/vast/$id/$it.xml").put("time_offset", "start").put("type", "vast")
            }))
        }
        return JSONObject().put("id", id).put("ref_id", media.getString("ref_id")).put("project_id", projectId)
            .put("name", media.getString("name")).put("type", media.getString("type"))
            .put("duration", media.getInt("duration_s")).put("sources", JSONArray().put(source)).put("tracks", tracks)
            .put("custom_data", media.optJSONObject("custom_data") ?: JSONObject())
    }

    private fun time(seconds: Int) = "%02d:%02d:%02d.000".format(seconds / 3600, seconds / 60 % 60, seconds % 60)

    private fun playlist(body: String): MockResponse =
        MockResponse().setHeader("Content-Type", "application/vnd.apple.mpegurl").setBody(body)

    private fun vtt(body: String): MockResponse = MockResponse().setHeader("Content-Type", "text/vtt").setBody(body)
}

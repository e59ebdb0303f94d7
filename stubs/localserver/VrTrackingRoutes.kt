// The VR Interactive Tracking SDK's config and beacon servers (a vendor's), on the local server: the configs of the
// apps under data/vr/<app>/<file>.xml (their beacon URL is this server's), and the beacon, taken when it names the
// device (uuid) and the beacon.
package localserver

import okhttp3.mockwebserver.MockResponse

object VrTrackingRoutes {
    fun register() {
        LocalServer.route("GET", "/vr/([\\w-]+)/([\\w-]+)\\.xml") { request, match ->
            val (app, file) = match.destructured
            val config = javaClass.getResource("/localserver/data/vr/$app/$file.xml")?.readText()
                ?: return@route LocalServer.notFound()
            LocalServer.xml(config.replace("{server}", request.requestUrl!!.resolve("/").toString()))
        }
        LocalServer.route("GET", "/vr/beacon") { request, _ ->
            val url = request.requestUrl!!
            val complete = !url.queryParameter("uuid").isNullOrEmpty() && !url.queryParameter("beacon").isNullOrEmpty()
            MockResponse().setResponseCode(if (complete) 204 else 400)
        }
    }
}

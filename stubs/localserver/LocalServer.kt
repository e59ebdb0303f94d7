// Local replacement for the app's own servers (its APIs, static resources, status JSON): an HTTP server on
// this machine (OkHttp's MockWebServer) that answers each request from the data the route files below hold.
// Runs and tests point the app at it through the settings the code has; production URLs stay as they are.
package localserver

import java.net.InetAddress
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/** One route: requests whose method and path (without the query) match are answered by [handler]. */
class Route(val method: String, val path: Regex, val handler: (RecordedRequest, MatchResult) -> MockResponse)

object LocalServer {
    private val routes = mutableListOf<Route>()
    private var server: MockWebServer? = null

    /** Every request the server has answered, in order, for tests that check what reached the API. */
    val requests = mutableListOf<RecordedRequest>()

    /** Overrides for tests: a path (regex) answered with this response instead of its route. */
    val overrides = linkedMapOf<Regex, MockResponse>()

    fun route(method: String, path: String, handler: (RecordedRequest, MatchResult) -> MockResponse) {
        routes += Route(method, Regex(path), handler)
    }

    fun json(body: String, code: Int = 200): MockResponse =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json; charset=utf-8").setBody(body)

    fun xml(body: String, code: Int = 200): MockResponse =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/xml; charset=utf-8").setBody(body)

    fun notFound(): MockResponse = MockResponse().setResponseCode(404)

    /** Starts the server once and returns its base URL, ending in "/". */
    @Synchronized
    fun start(): String {
        server?.let { return it.url("/").toString() }
        registerRoutes()
        val started = MockWebServer()
        started.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                synchronized(requests) { requests += request }
                val path = request.requestUrl?.encodedPath ?: request.path.orEmpty()
                overrides.entries.firstOrNull { it.key.matches(path) }?.let { return it.value }
                for (route in routes) {
                    if (route.method != request.method) continue
                    val match = route.path.matchEntire(path) ?: continue
                    return route.handler(request, match)
                }
                return notFound()
            }
        }
        started.start(InetAddress.getByName("127.0.0.1"), 0)
        server = started
        return started.url("/").toString()
    }

    /** Each part's routes; a part adds its route file's call here. */
    private fun registerRoutes() {
        BrightcoveRoutes.register()
        StreaksRoutes.register()
        VrTrackingRoutes.register()
        GarrirenRoutes.register()
        VkRoutes.register()
        KoshienRoutes.register()
    }
}

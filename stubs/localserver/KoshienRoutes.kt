// The koshien_widget's data server (its "bucket"), on the local server: the files under data/koshien/, each at its
// path below /koshien/ (data/apps/…/*.json, data/live/…), as JSON or XML by their extension.
package localserver

object KoshienRoutes {
    fun register() {
        LocalServer.route("GET", "/koshien/([\\w/.-]+)\\.(json|xml)") { _, match ->
            val (path, type) = match.destructured
            val body = javaClass.getResource("/localserver/data/koshien/$path.$type")?.readText()
                ?: return@route LocalServer.notFound()
            if (type == "xml") LocalServer.xml(body) else LocalServer.json(body)
        }
    }
}

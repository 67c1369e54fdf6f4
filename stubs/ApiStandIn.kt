// A stand-in for the platform's REST API, for the start example; not the real service.
// It serves the calls the app's screens make (default data V2 and V1, dashboard, the admin's apps,
// admin logout) from a data file of apps, each with its client id, secret, name, default data and
// dashboard.
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import java.io.File
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class ApiStandIn(dataFile: File, private val pusher: PusherStandIn) : Dispatcher() {
    private val apps = JsonParser.parseString(dataFile.readText()).asJsonObject.getAsJsonArray("apps").map { it.asJsonObject }
    private val adminTokens = ConcurrentHashMap.newKeySet<String>()

    /** The admin signs in on the portal: a new token goes to the device's channel. */
    fun signIn(channel: String): String {
        val token = UUID.randomUUID().toString()
        adminTokens += token
        pusher.trigger(channel, "login", """{"token":{"accessToken":"$token"}}""")
        return token
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        return when (url.pathSegments.last()) {
            "default-data" -> app(request)?.let { json(it.get("default_data")) }
            "dashboard" -> app(request)?.let { json(it.get("dashboard")) }
            "apps" -> if (adminToken(request) in adminTokens) appsPage(url.queryParameter("search").orEmpty(),
                url.queryParameter("page")!!.toInt(), url.queryParameter("limit")!!.toInt()) else null
            "logout" -> if (adminTokens.remove(adminToken(request))) json(JsonObject()) else null
            else -> MockResponse().setResponseCode(404)
        } ?: MockResponse().setResponseCode(401)
    }

    private fun app(request: RecordedRequest) = apps.firstOrNull {
        it.get("client_id").asString == request.getHeader("client_id") &&
            it.get("client_secret").asString == request.getHeader("client_secret")
    }

    private fun adminToken(request: RecordedRequest) = request.getHeader("Authorization")?.removePrefix("Bearer ")

    private fun appsPage(search: String, page: Int, limit: Int): MockResponse {
        val found = apps.filter { it.get("app_name").asString.contains(search, ignoreCase = true) }
        val data = JsonArray()
        found.drop((page - 1) * limit).take(limit).forEach { app ->
            data.add(JsonObject().apply { listOf("client_id", "client_secret", "app_name").forEach { add(it, app.get(it)) } })
        }
        return json(JsonObject().apply {
            add("data", data)
            add("page_data", JsonParser.parseString("""{"limit":$limit,"page":$page,"role":1}"""))
        })
    }

    private fun json(body: Any) = MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString())
}

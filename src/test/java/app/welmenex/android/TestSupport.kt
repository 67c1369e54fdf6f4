/*
 * Shared helpers for the Robolectric tests: a wait that spins the main looper, and a way to point
 * the app's base URLs at a MockWebServer.
 */
package app.welmenex.android

import android.os.Looper
import app.welmenex.android.network.API
import app.welmenex.android.network.ApiInventory
import okhttp3.mockwebserver.MockWebServer
import org.robolectric.Shadows.shadowOf

/** Runs the paused main looper until cond holds: work on real threads posts back to it. */
fun waitUntil(what: String, cond: () -> Boolean) {
    // A ten-second deadline, after which check throws an IllegalStateException naming what was
    // awaited.
    val end = System.currentTimeMillis() + 10_000
    while (!cond()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idle()
        // The pause gives background threads time to post their results before the next idle.
        Thread.sleep(10)
    }
}

/** Points the app's URLs at the server; "local" is an environment that setUrl leaves alone. */
fun useServer(server: MockWebServer) {
    API.AMS_ENVIRONMENT = "local"
    ApiInventory.BASE_URL_V1 = server.url("/v1").toString()
    ApiInventory.BASE_URL_V2 = server.url("/v2/").toString()
    ApiInventory.ADMIN_BASE_URL = server.url("/admin/").toString()
}

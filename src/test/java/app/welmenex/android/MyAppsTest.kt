/*
 * Exercises the apps list that an admin sees in AuthActivity, using a MockWebServer dispatcher
 * that builds app pages from the page and search query parameters. The admin token and auth
 * cookies are stored before each activity opens, so the list loads at once. appsCode lets a test
 * make every list reply fail. The tests then page, search, switch to the grid, pick an app, skip,
 * create and log out, checking the stored settings, the next started activity and the requests the
 * server recorded.
 */
package app.welmenex.android

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.welmenex.android.network.API
import app.welmenex.android.ui.activities.AuthActivity
import app.welmenex.android.ui.activities.MainActivity
import app.welmenex.android.utililty.Prefs
import app.welmenex.android.utililty.Utils
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MyAppsTest {
    private val server = MockWebServer()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The status code of every apps reply; 401 drives the logout path.
     */
    private var appsCode = 200

    @Before fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl!!
                // The logout call gets an empty object. Every other request is taken as an apps
                // request and must carry page and search, or the dispatcher throws.
                if (url.encodedPath == "/admin/logout") return MockResponse().setBody("{}")
                val page = url.queryParameter("page")!!.toInt()
                val search = url.queryParameter("search")!!
                // page 1 is full, page 2 (its number sent as text) is the last
                val count = if (search.isNotEmpty()) 1 else if (page == 1) 20 else 3
                val apps = (1..count).joinToString(",") {
                    """{"client_id":"id$page-$it","client_secret":"secret$page-$it","app_name":"$search App $page-$it"}"""
                }
                val pageNumber = if (page == 2) "\"2\"" else "$page"
                return MockResponse().setResponseCode(appsCode)
                    .setBody("""{"data":[$apps],"page_data":{"limit":20,"page":$pageNumber,"role":1}}""")
            }
        }
        useServer(server)
        Prefs.saveString(context, "admin_token", "tok")
        Prefs.saveString(context, "auth_cookies", "cookie")
    }

    @After fun tearDown() = server.shutdown()

    private fun open() = Robolectric.buildActivity(AuthActivity::class.java).setup().get()

    /**
     * Drains the recorded requests without waiting; the sequence stops at the first null, which
     * comes once none are left.
     */
    private fun requests() = generateSequence { server.takeRequest(0, TimeUnit.SECONDS) }

    private fun AuthActivity.apps() = findViewById<RecyclerView>(R.id.rv_apps)

    private fun AuthActivity.click(id: Int) = findViewById<View>(id).performClick()

    private fun AuthActivity.started(): Intent = shadowOf(this).nextStartedActivity

    @Test fun listsAppsOfAllPagesWithAdminToken() {
        val activity = open()
        // 20 items from page 1 plus 3 from page 2.
        waitUntil("two pages") { activity.apps().adapter!!.itemCount == 23 }
        val (first, second) = requests().toList()
        assertEquals("/admin/apps", first.requestUrl!!.encodedPath)
        assertEquals(listOf("1", "20", ""), listOf("page", "limit", "search").map { first.requestUrl!!.queryParameter(it) })
        assertEquals("Bearer tok", first.getHeader("Authorization"))
        assertEquals("2", second.requestUrl!!.queryParameter("page"))
    }

    @Test fun searchGridAndPick() {
        val activity = open()
        waitUntil("first page") { activity.apps().adapter!!.itemCount > 0 }
        activity.findViewById<EditText>(R.id.et_search).setText("Blue")
        activity.click(R.id.btn_search)
        waitUntil("search answer") { activity.apps().adapter!!.itemCount == 1 }
        // The search request is the last one recorded, after the unsearched page requests.
        assertEquals("Blue", requests().last().requestUrl!!.queryParameter("search"))

        activity.click(R.id.btn_view_type)
        // The view-type button swaps in a GridLayoutManager, and the single hit must be drawn as
        // an item row rather than as a bare TextView.
        waitUntil("grid rows") { activity.apps().layoutManager is GridLayoutManager && activity.apps().childCount == 1 }
        val row = activity.apps().getChildAt(0)
        assertTrue(row !is android.widget.TextView)

        // Picking an app stores its id, secret and name, and opens MainActivity.
        row.performClick()
        assertEquals("id1-1", Prefs.getString(context, "client_id"))
        assertEquals("secret1-1", Prefs.getString(context, "client_secret"))
        assertEquals("Blue App 1-1", Prefs.getString(context, "app_name"))
        assertEquals(MainActivity::class.java.name, activity.started().component!!.className)
    }

    @Test fun skipCreateAndLogout() {
        API.AMS_CLIENT_ID = "admin-id"
        API.AMS_CLIENT_SECRET = "admin-secret"
        val activity = open()
        // With no saved app settings, skip falls back to the API client id; once settings are
        // saved, skip uses the saved id instead.
        activity.click(R.id.btn_skip)
        assertEquals("admin-id", Prefs.getString(context, "client_id"))
        assertEquals(MainActivity::class.java.name, activity.started().component!!.className)
        Utils.changeAppSettings(context, "c1", "s1", "Shop")
        activity.click(R.id.btn_skip)
        assertEquals("c1", Prefs.getString(context, "client_id"))

        // Create starts an activity whose data is a fixed web address.
        activity.click(R.id.btn_create)
        assertEquals("https://app.obvomex.com/", activity.started().dataString)

        // Logout sends the admin token as a bearer header to the logout endpoint and finishes the
        // activity.
        activity.click(R.id.btn_logout)
        waitUntil("logged out") { activity.isFinishing }
        val logout = requests().first { it.path == "/admin/logout" }
        assertEquals("Bearer tok", logout.getHeader("Authorization"))
        assertLoggedOut(activity)
    }

    @Test fun unauthorizedAppsCallLogsOut() {
        // Every apps reply is a 401, which must end in the same logged-out state that the logout
        // button leaves.
        appsCode = 401
        val activity = open()
        waitUntil("logged out") { activity.isFinishing }
        assertLoggedOut(activity)
    }

    /**
     * The logged-out state: the token is empty in memory and storage, the cookies are empty and
     * the client id is reset to 0. MainActivity is started with the task cleared, carrying exactly
     * those two flags.
     */
    private fun assertLoggedOut(activity: AuthActivity) {
        assertEquals("", API.AMSAdminToken)
        assertEquals("", Prefs.getString(context, "admin_token"))
        assertEquals("", Prefs.getString(context, "auth_cookies"))
        assertEquals("0", Prefs.getString(context, "client_id"))
        val intent = activity.started()
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.flags)
    }
}

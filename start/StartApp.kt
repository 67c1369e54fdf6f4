// The start example: runs the app under Robolectric (its host here) against the stand-ins in
// stubs/, doing the host's part only, and prints each screen the app reaches.
// Run: mvn -q test -Dtest=StartApp
package start

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.welmenex.android.R
import app.welmenex.android.network.API
import app.welmenex.android.network.ApiInventory
import app.welmenex.android.services.LoginService
import app.welmenex.android.ui.activities.MainActivity
import app.welmenex.android.utililty.Utils
import app.welmenex.android.waitUntil
import okhttp3.mockwebserver.MockWebServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.ApiStandIn
import stubs.PusherStandIn
import java.io.File
import java.io.OutputStream
import java.io.PrintStream
import java.time.Duration

/**
 * Runs two start-ups in order. In (a), the launch intent carries client credentials. In (b), the
 * app settings are changed first, and the app then goes through portal sign-in, the channel token
 * and the app list. Both end on the home screen.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    /**
     * The Robolectric application is the context for every intent, and through shadowOf(app) it
     * gives the record of started activities and services.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Saved before System.out is replaced below, so the example's own lines still print.
     */
    private val out = System.out

    @Test fun start() {
        System.setOut(PrintStream(OutputStream.nullOutputStream())) // the libraries' own logging
        // listen() returns only once the server is bound, so pusher.port read below is the real
        // port, not 0.
        val pusher = PusherStandIn().listen()
        // The data file path is relative to the working directory, and the pusher is passed in so
        // that signIn can push the token.
        val api = ApiStandIn(File("start/apps.json"), pusher)
        // The server binds a free port, and server.url builds each base address on it.
        val server = MockWebServer().apply { dispatcher = api; start() }
        // The settings point the app at the stand-ins on this machine
        API.AMS_ENVIRONMENT = "local"
        ApiInventory.BASE_URL_V1 = server.url("/v1").toString()
        ApiInventory.BASE_URL_V2 = server.url("/v2/").toString()
        ApiInventory.ADMIN_BASE_URL = server.url("/admin/").toString()
        API.LOGIN_PUSHER_HOST = "127.0.0.1"
        API.LOGIN_PUSHER_WS_PORT = pusher.port
        API.LOGIN_PUSHER_ENCRYPTED = false

        out.println("(a) Started with the credentials of Corner Shop")
        toHome(open(Intent(app, MainActivity::class.java).putExtra("AmsClientID", "corner-shop")
            .putExtra("AmsClientSecret", "cs-secret").putExtra("AMSEnvironment", "local")))

        out.println("(b) Started without an app")
        Utils.changeAppSettings(app, "0", "0", "")
        var auth = next(open(Intent(app, MainActivity::class.java)))
        auth.findViewById<Button>(R.id.btn_get_started).let { show(auth, "button \"${it.text}\""); it.performClick() }
        // Robolectric only records started services, so the host builds LoginService from that
        // intent and runs its start command itself, with flags 0 and startId 1.
        Robolectric.buildService(LoginService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        // Reading the custom-tab intent pops it from the record, so the next() below sees only the
        // screen that follows it.
        out.println("  portal opened in a custom tab: ${shadowOf(app).nextStartedActivity.dataString}")
        val channel = "ObvoMex" + Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID)
        // This must hold before signIn, because trigger sends only to current subscribers and a
        // token pushed earlier would be lost.
        waitUntil("LoginService subscribed") { pusher.subscribers[channel].orEmpty().isNotEmpty() }
        out.println("  the admin signs in on the portal; the token goes to channel $channel")
        api.signIn(channel)
        auth = next(auth)
        val apps = auth.findViewById<RecyclerView>(R.id.rv_apps)
        waitUntil("apps listed") { apps.childCount == 3 }
        show(auth, "apps " + (0 until 3).map { apps.getChildAt(it).findViewById<TextView>(R.id.tv_app_name).text })
        apps.getChildAt(1).performClick()
        toHome(next(auth))
        server.shutdown()
        pusher.stop()
    }

    /** Splash, intro animation and home, each opened as the app asks. */
    private fun toHome(main: Activity) {
        val animation = next(main)
        // Moves the main looper's clock two seconds forward, running the callbacks posted for that
        // span, before the next screen is awaited.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val home = next(animation)
        show(animation, "intro animation played to its end")
        val dashboard = home.findViewById<TextView>(R.id.tv_dashboard)
        // The text is awaited rather than read at once, because it is filled in after the screen
        // opens.
        waitUntil("dashboard") { dashboard.text.isNotEmpty() }
        // Newlines become separators to keep the dashboard on one printed line.
        show(home, dashboard.text.toString().replace("\n", " | "))
    }

    /** The host's part: starts the activity the app asked for and makes its window visible. */
    private fun next(from: Activity): Activity {
        var intent: Intent? = null
        waitUntil("a screen after ${from.javaClass.simpleName}") {
            // Each check pops one recorded intent; one without a component, such as an implicit
            // view intent, is dropped rather than opened.
            intent = shadowOf(app).nextStartedActivity?.takeIf { it.component != null }
            intent != null
        }
        // The wait ends only once intent has been set, so the !! holds.
        return open(intent!!)
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity {
        // The screen type is loaded by reflection from the intent's component; this unchecked cast
        // is why the warning is suppressed.
        val type = Class.forName(intent.component!!.className) as Class<AppCompatActivity>
        // setup() drives the activity through create, start, post-create, resume and visible.
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        activity.window.decorView.viewRootImpl.dispatchAppVisibility(true)
        // Checked straight after setup, before any clock advance, so it reports the splash as
        // first shown.
        if (activity is MainActivity) show(activity, "splash, logo shown: ${activity.mImagesGroup.visibility == View.VISIBLE}")
        return activity
    }

    private fun show(screen: Activity, what: String) {
        // A screen without a fragment in the container prints only its class name.
        val fragment = (screen as AppCompatActivity).supportFragmentManager.findFragmentById(R.id.container)
        out.println("  ${screen.javaClass.simpleName}${fragment?.let { " / " + it.javaClass.simpleName } ?: ""}: $what")
    }
}

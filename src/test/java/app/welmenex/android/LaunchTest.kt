/*
 * Starts the launch activities under Robolectric against a MockWebServer and follows the path from
 * MainActivity through its splash screen to the animation and home screens. Each test queues the
 * replies the screen will fetch and builds the activity. It then runs the looper with waitUntil
 * until the expected next activity, error text or dashboard appears. useServer runs before every
 * test so that all base URLs point at the server, and replies are consumed in the order they were
 * queued.
 */
package app.welmenex.android

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.welmenex.android.network.API
import app.welmenex.android.network.ApiInventory
import app.welmenex.android.ui.activities.AnimationActivity
import app.welmenex.android.ui.activities.AuthActivity
import app.welmenex.android.ui.activities.HomeActivity
import app.welmenex.android.ui.activities.MainActivity
import app.welmenex.android.ui.fragments.SplashFragment
import app.welmenex.android.utililty.ColorUtils
import app.welmenex.android.utililty.Prefs
import app.welmenex.android.utililty.Utils
import com.airbnb.lottie.LottieAnimationView
import io.sentry.Sentry
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val server = MockWebServer()
    private val context = RuntimeEnvironment.getApplication()

    @Before fun setUp() = useServer(server)

    @After fun tearDown() = server.shutdown()

    /**
     * setup takes the activity through create, start and resume, so the splash work has already
     * begun when it returns.
     */
    private fun launch(intent: Intent = Intent(context, MainActivity::class.java)) =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    /**
     * Gives the class name of the next activity that the given activity started, or null when it
     * started none.
     */
    private fun nextStarted(activity: android.app.Activity) = shadowOf(activity).nextStartedActivity?.component?.className

    @Test fun launchAppliesExtrasAndLoadsDefaultData() {
        server.enqueue(MockResponse().setBody("""{"app_name":"Shop"}"""))
        // The three extras supply the client id, secret and Sentry environment that the assertions
        // below expect to find stored and applied.
        val activity = launch(Intent(context, MainActivity::class.java)
            .putExtra("AmsClientID", "c1").putExtra("AmsClientSecret", "s1").putExtra("AMSEnvironment", "local"))
        assertEquals("c1", Prefs.getString(context, "client_id"))
        assertEquals("s1", Prefs.getString(context, "client_secret"))
        assertTrue(API.APPETIZE_BUILD)
        assertEquals("local", Sentry.getCurrentScopes().options.environment)
        Sentry.configureScope { assertEquals(API.APP_CODE_VERSION, it.tags["Code-Version"]) }
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is SplashFragment)

        // The default-data call already carries the client id from the extras, so the extras are
        // saved before the first request.
        val request = server.takeRequest()
        assertEquals("/v2/default-data", request.path)
        assertEquals("c1", request.getHeader("client_id"))
        waitUntil("animation opened") { activity.isFinishing }
        assertEquals(AnimationActivity::class.java.name, nextStarted(activity))

        val clParent = activity.findViewById<ConstraintLayout>(R.id.cl_parent)
        // Applying system-bar insets of 24 on top and 48 at the bottom must record 24 as the
        // status height and pad the parent's bottom by 48.
        ViewCompat.dispatchApplyWindowInsets(clParent, WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 24, 0, 48)).build())
        assertEquals(24, ColorUtils.statusHeight)
        assertEquals(48, clParent.paddingBottom)
    }

    @Test fun withoutExtrasTheDefaultEnvironmentUrlsApply() {
        // Overrides the local environment set by useServer, so launching rewrites the base URLs to
        // the live ones.
        API.AMS_ENVIRONMENT = "live"
        launch()
        assertEquals("https://v2.wordpress.api.company.example/", ApiInventory.BASE_URL_V2)
        assertEquals("https://admin.company.example/api/", ApiInventory.ADMIN_BASE_URL)
    }

    @Test fun splashWithoutAppOpensSignIn() {
        // Client id and secret of 0 with an empty app name send the splash straight to sign-in
        // without any network call.
        Utils.changeAppSettings(context, "0", "0", "")
        val activity = launch()
        assertEquals(AuthActivity::class.java.name, nextStarted(activity))
        assertEquals(0, server.requestCount)
    }

    @Test fun splashFallsBackToV1WhenV2Fails() {
        Utils.changeAppSettings(context, "c1", "s1", "Shop")
        // A 500 from the v2 endpoint must be followed by a retry on v1, whose empty object is
        // enough to continue to the animation.
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setBody("{}"))
        val activity = launch()
        waitUntil("animation opened") { activity.isFinishing }
        assertEquals(AnimationActivity::class.java.name, nextStarted(activity))
        assertEquals("/v2/default-data", server.takeRequest().path)
        assertEquals("/v1/default-data", server.takeRequest().path)
    }

    @Test fun splashShowsErrorWhenBothFail() {
        Utils.changeAppSettings(context, "c1", "s1", "Shop")
        server.enqueue(MockResponse().setResponseCode(500))
        // When v1 fails as well, its status code, 404, shows in the error text and no activity is
        // started.
        server.enqueue(MockResponse().setResponseCode(404))
        val activity = launch()
        val error = activity.findViewById<TextView>(R.id.tv_error)
        waitUntil("error shown") { error.visibility == View.VISIBLE }
        assertTrue(error.text.contains("404"))
        assertEquals(null, nextStarted(activity))
    }

    @Test fun animationEndOpensHome() {
        val controller = Robolectric.buildActivity(AnimationActivity::class.java).setup()
        val activity = controller.get()
        // Marks the app window as visible before the animation is awaited.
        activity.window.decorView.viewRootImpl.dispatchAppVisibility(true)
        val anim = activity.findViewById<LottieAnimationView>(R.id.animation_view)
        waitUntil("composition") { anim.composition != null }
        // Advancing the paused main looper by two seconds lets the animation run out; its end
        // hides tv_init, opens HomeActivity and finishes this screen.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.tv_init).visibility)
        assertEquals(HomeActivity::class.java.name, nextStarted(activity))
        assertTrue(activity.isFinishing)
    }

    @Test fun homeShowsDashboardOrError() {
        API.AMS_CLIENT_ID = "c1"
        // Two replies serve two activities built in turn: the first gets the dashboard and the
        // second gets a 503.
        server.enqueue(MockResponse().setBody("""{"title":"Shop","sections":["Sale","News"]}"""))
        server.enqueue(MockResponse().setResponseCode(503))
        for (expected in listOf("Shop\nSale\nNews", "Loading failed (503)")) {
            val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
            val text = activity.findViewById<TextView>(R.id.tv_dashboard)
            waitUntil("dashboard") { text.text.isNotEmpty() }
            // A dashboard shows its title and then each section on its own line, and a failure
            // shows its status code in the text. The progress view is gone in both cases.
            assertEquals(expected, text.text.toString())
            assertEquals(View.GONE, activity.findViewById<View>(R.id.progress).visibility)
        }
        // Only the first recorded request is checked for its path and client id header.
        val request = server.takeRequest()
        assertEquals("/v2/dashboard", request.path)
        assertEquals("c1", request.getHeader("client_id"))
    }
}

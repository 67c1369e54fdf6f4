/*
 * Follows admin sign-in through AuthActivity and LoginService, with PusherStandIn listening on a
 * local port that the API settings are pointed at. The service subscribes to a channel named from
 * the device's ANDROID_ID, and a login event on that channel stores the token and reopens
 * AuthActivity. The tests also check that restarting the service replaces its socket and that
 * destroying it closes every connection. They further check that a stored token opens the apps
 * list, and that closing AuthActivity stops the running service.
 */
package app.welmenex.android

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Intent
import android.provider.Settings
import android.view.View
import app.welmenex.android.network.API
import app.welmenex.android.services.LoginService
import app.welmenex.android.ui.activities.AuthActivity
import app.welmenex.android.ui.fragments.GettingStartedFragment
import app.welmenex.android.ui.fragments.MyAppsFragment
import app.welmenex.android.utililty.Prefs
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.PusherStandIn

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val app = RuntimeEnvironment.getApplication()
    private val pusher = PusherStandIn().listen()
    private val server = MockWebServer()

    @After fun tearDown() { pusher.stop(); server.shutdown() }

    private fun auth() = Robolectric.buildActivity(AuthActivity::class.java).setup()
    private fun shown(a: AuthActivity) = a.supportFragmentManager.findFragmentById(R.id.container)

    @Test fun portalSignInSavesTokenAndReopensAuth() {
        val activity = auth().get()
        assertTrue(shown(activity) is GettingStartedFragment)
        activity.findViewById<View>(R.id.btn_get_started).performClick()
        // Get started launches LoginService and opens the client portal as a view intent.
        assertEquals(LoginService::class.java.name, shadowOf(app).nextStartedService.component?.className)
        val tab = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, tab.action)
        assertEquals(API.CLIENT_PORTAL_URL, tab.dataString)

        // Points the service at the local port, without encryption, before it connects.
        API.LOGIN_PUSHER_HOST = "127.0.0.1"
        API.LOGIN_PUSHER_WS_PORT = pusher.port
        API.LOGIN_PUSHER_ENCRYPTED = false
        Robolectric.buildService(LoginService::class.java).create().startCommand(0, 1)
        // The channel name is the fixed prefix followed by the device's ANDROID_ID.
        val channel = "ObvoMex" + Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID)
        waitUntil("subscriber") { pusher.subscribers[channel].orEmpty().isNotEmpty() }
        // The event's token.accessToken must become the admin token both in storage and in API.
        pusher.trigger(channel, "login", """{"token":{"accessToken":"t1"}}""")
        var next: Intent? = null
        waitUntil("AuthActivity started") { next = shadowOf(app).nextStartedActivity; next != null }
        assertEquals(AuthActivity::class.java.name, next!!.component?.className)
        assertEquals("t1", Prefs.getString(app, "admin_token"))
        assertEquals("t1", API.AMSAdminToken)
    }

    @Test fun restartedThenStoppedServiceLeavesNoSocket() {
        API.LOGIN_PUSHER_HOST = "127.0.0.1"
        API.LOGIN_PUSHER_WS_PORT = pusher.port
        API.LOGIN_PUSHER_ENCRYPTED = false
        val service = Robolectric.buildService(LoginService::class.java).create().startCommand(0, 1)
        waitUntil("first socket") { pusher.subscribers.values.sumOf { it.size } == 1 }
        val first = pusher.subscribers.values.flatten().single()
        // A second start command must open a new socket, and destroying the service must then
        // close all of them.
        service.startCommand(0, 2)
        waitUntil("second socket") { pusher.subscribers.values.flatten().any { it != first } }
        service.destroy()
        waitUntil("sockets closed") { pusher.connections.isEmpty() }
    }

    @Test fun storedTokenShowsMyAppsAndDestroyStopsService() {
        // An empty reply for the apps request that MyAppsFragment makes on opening.
        server.enqueue(MockResponse())
        server.start()
        useServer(server)
        Prefs.saveString(app, "admin_token", "t2")
        val controller = auth()
        assertTrue(shown(controller.get()) is MyAppsFragment)
        assertEquals("t2", API.AMSAdminToken)

        // Reports LoginService as running, then checks that destroying AuthActivity stops it.
        val running = ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, LoginService::class.java) }
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(listOf(running))
        controller.destroy()
        assertEquals(LoginService::class.java.name, shadowOf(app).nextStoppedService?.component?.className)
    }
}

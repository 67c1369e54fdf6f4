/*
 * Entry screen that sets process-wide configuration before showing SplashFragment. appetize may
 * replace client credentials and the API environment from intent extras, then points the network
 * base URLs at that environment through setUrl. setSentryEnv then labels crash reports using the
 * resulting API values. On Android 12 and later the system splash screen is installed before the
 * layout is inflated. Each onResume lays the window out edge to edge and records the status bar
 * height in ColorUtils.statusHeight.
 */
package app.welmenex.android.ui.activities

import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import app.welmenex.android.R
import app.welmenex.android.base.BaseActivity
import app.welmenex.android.network.API
import app.welmenex.android.network.ApiInventory
import app.welmenex.android.ui.fragments.SplashFragment
import app.welmenex.android.utililty.ColorUtils
import app.welmenex.android.utililty.Utils
import app.welmenex.android.utililty.ViewUtils
import io.sentry.Sentry
import io.sentry.android.core.SentryAndroid

class MainActivity : BaseActivity() {

    private lateinit var clParent: ConstraintLayout
    lateinit var mImagesGroup: Group

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Values are set in public accessible static variables in API
        appetize()

        // This must run after appetize, because it reads API.AMS_ENVIRONMENT and
        // API.AMS_CLIENT_ID, which appetize may have just changed. Swapping the two calls would
        // report events under the previous environment.
        setSentryEnv()

        // setTheme and installSplashScreen have to come before setContentView to take effect.
        // Below API 31 neither runs, and the activity keeps the theme it was launched with.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            setTheme(R.style.Theme_App_Starting)
            installSplashScreen()
        }

        setContentView(R.layout.activity_main)

        mImagesGroup = findViewById(R.id.images_group)
        clParent = findViewById(R.id.cl_parent)

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.container, SplashFragment())
        // Committed only on first creation; after recreation the restored SplashFragment is kept
        // and no duplicate is added.
        if (savedInstanceState == null) fragmentTransaction.commit()
    }

    override fun onResume() {
        super.onResume()
        setStatusBarColor()
    }

    /**
     * Lets content draw behind a transparent status bar. The insets listener then pads clParent on
     * the left, right and bottom only, leaving the top at zero so the layout sits under the status
     * bar.
     */
    private fun setStatusBarColor() {
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

        window.statusBarColor = Color.TRANSPARENT
        WindowCompat.setDecorFitsSystemWindows(window, false)

        val view = window.decorView
        val r = Rect()
        view.getWindowVisibleDisplayFrame(r)

        // Pad the layout for the system bars and remember the status bar height
        ViewCompat.setOnApplyWindowInsetsListener(clParent) { v, insets ->
            //get value of top
            val top = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top

            // Debug log
            ViewUtils.printLog(this@MainActivity, "Title Bar Height --- $top")

            // These are the same system-bar insets that top came from. For example, insets of left
            // 0, top 63, right 0 and bottom 126 give padding (0, 0, 0, 126) and set statusHeight
            // to 63.
            val underStatusPadding = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            // Return CONSUMED if you don't want want the window insets to keep passing
            // down to descendant views.
            v.setPadding(underStatusPadding.left, 0, underStatusPadding.right, underStatusPadding.bottom)

            // Updated on every inset dispatch, so the value follows rotation or changes in the
            // system bars while this activity is on screen.
            ColorUtils.statusHeight = top

            WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * Applies client credentials and environment passed in the intent extras,
     * otherwise configures the URLs for the current environment
     */
    private fun appetize() {
        try {
            if (intent != null) {
                val extras = intent.extras
                // Only the presence of the AmsClientID key chooses the override path. Without it,
                // the already configured API.AMS_ENVIRONMENT selects the URLs.
                if (extras != null && extras.containsKey("AmsClientID")) {
                    val clientId = intent.getStringExtra("AmsClientID")
                    val clientSecret = intent.getStringExtra("AmsClientSecret")
                    // If the AMSEnvironment extra is missing, the current API.AMS_ENVIRONMENT is
                    // kept.
                    val amsEnvironment = intent.getStringExtra("AMSEnvironment") ?: API.AMS_ENVIRONMENT

                    // If the key is present but either credential is null or empty, nothing
                    // changes, including the URLs, because setUrl is only called inside this
                    // branch.
                    if (!clientId.isNullOrEmpty() && !clientSecret.isNullOrEmpty()) {
                        Utils.changeAppSettings(
                            this,
                            clientId,
                            clientSecret,
                            ""
                        )
                        // Set values in static variables of API
                        API.AMS_ENVIRONMENT = amsEnvironment
                        // Set only on this override path; nothing in this class ever clears it.
                        API.APPETIZE_BUILD = true

                        setUrl(amsEnvironment)
                    }
                } else setUrl(API.AMS_ENVIRONMENT)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Points the three ApiInventory base URLs, the client portal URL and LOGIN_PUSHER_KEY at one
     * environment together. An unrecognised name matches no branch and leaves every value as it
     * was.
     */
    private fun setUrl(env: String) {
        when (env) {
            "dev" -> {
                // BASE_URL_V1 has no trailing slash while the other URLs do, so any code that
                // appends paths to each of them must allow for that difference.
                ApiInventory.BASE_URL_V1 = "https://dev.wordpress.api.company.example"
                ApiInventory.BASE_URL_V2 = "https://dev.v2.wordpress.api.company.example/"
                ApiInventory.ADMIN_BASE_URL = "https://dev.admin.company.example/api/"
                API.CLIENT_PORTAL_URL = "https://dev.app.company.example/"
                API.LOGIN_PUSHER_KEY = "PUSHER_KEY_PLACEHOLDER"
            }
            "live" -> {
                ApiInventory.BASE_URL_V1 = "https://wordpress.api.company.example"
                ApiInventory.BASE_URL_V2 = "https://v2.wordpress.api.company.example/"
                ApiInventory.ADMIN_BASE_URL = "https://admin.company.example/api/"
                API.CLIENT_PORTAL_URL = "https://app.company.example/"
                API.LOGIN_PUSHER_KEY = "LIVE_PUSHER_KEY_PLACEHOLDER"
            }
            "test" -> {
                ApiInventory.BASE_URL_V1 = "https://test.wordpress.api.company.example"
                ApiInventory.BASE_URL_V2 = "https://test.v2.wordpress.api.company.example/"
                ApiInventory.ADMIN_BASE_URL = "https://test.admin.company.example/api/"
                API.CLIENT_PORTAL_URL = "https://test.app.company.example/"
                API.LOGIN_PUSHER_KEY = "PUSHER_KEY_PLACEHOLDER"
            }
            "stage" -> {
                ApiInventory.BASE_URL_V1 = "https://stage.wordpress.api.company.example"
                ApiInventory.BASE_URL_V2 = "https://stage.v2.wordpress.api.company.example/"
                ApiInventory.ADMIN_BASE_URL = "https://stage.admin.company.example/api/"
                API.CLIENT_PORTAL_URL = "https://stage.app.company.example/"
                API.LOGIN_PUSHER_KEY = "PUSHER_KEY_PLACEHOLDER"
            }
        }
    }

    /**
     * sentryEnvironment starts as the raw API value, so any unlisted environment is passed to
     * Sentry unchanged. Only "live" is renamed, to "production"; "dev", "test" and "stage" map to
     * themselves.
     */
    private fun setSentryEnv() {
        // Set Sentry environment
        var sentryEnvironment = API.AMS_ENVIRONMENT
        when (API.AMS_ENVIRONMENT) {
            "dev" -> sentryEnvironment = "dev"
            "live" -> sentryEnvironment = "production"
            "test" -> sentryEnvironment = "test"
            "stage" -> sentryEnvironment = "stage"
        }

        // Initialisation comes first so that the scope changes below apply to the client set up
        // here.
        SentryAndroid.init(this) { options ->
            options.environment = sentryEnvironment
        }

        // Attach app info as a context to future events
        Sentry.configureScope { scope ->
            scope.setContexts("App Info", hashMapOf(
                "AMSClientID" to API.AMS_CLIENT_ID,
                "Code-Version" to API.APP_CODE_VERSION
            ))
        }

        // Attach app info as tags to future events
        Sentry.configureScope { scope ->
            scope.setTag("AMSClientID", API.AMS_CLIENT_ID)
            // The client ID and code version are captured as they are when this runs. Later
            // changes to those API fields are not reflected in the context or tags until
            // setSentryEnv runs again.
            scope.setTag("Code-Version", API.APP_CODE_VERSION)
        }
    }
}

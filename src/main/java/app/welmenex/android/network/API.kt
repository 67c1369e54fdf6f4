/*
 * Process-wide mutable settings. getHeaders reads the client id and secret from here on every
 * request, so both must be set before any call.
 */
package app.welmenex.android.network

/**
 * Values that the app reads at run time; MainActivity sets them for the environment and the
 * extras it is started with.
 */
object API {
    var AMSAdminToken = ""
    /**
     * Stays empty until SplashFragment copies the stored client_id into it.
     */
    var AMS_CLIENT_ID = ""
    var AMS_CLIENT_SECRET = ""
    var AMS_ENVIRONMENT = "live"
    var APPETIZE_BUILD = false
    var CLIENT_PORTAL_URL = "https://app.company.example/"
    var LOGIN_PUSHER_KEY = "LIVE_PUSHER_KEY_PLACEHOLDER"
    var LOGIN_PUSHER_HOST = "ws-mt1.pusher.com"
    var LOGIN_PUSHER_WSS_PORT = 443
    var LOGIN_PUSHER_WS_PORT = 80
    var LOGIN_PUSHER_ENCRYPTED = true
    var APP_CODE_VERSION = "1.0"
}

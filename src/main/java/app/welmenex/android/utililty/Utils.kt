/*
 * Stores the chosen app's credentials where SplashFragment reads them on the next start, and opens
 * addresses in a Custom Tab.
 */
package app.welmenex.android.utililty

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent

object Utils {

    /** Stores the credentials and name of the app to preview. */
    fun changeAppSettings(context: Context, clientId: String, clientSecret: String, appName: String) {
        Prefs.saveString(context, "client_id", clientId)
        Prefs.saveString(context, "client_secret", clientSecret)
        Prefs.saveString(context, "app_name", appName)
    }

    fun openLinkInCustomTab(context: Context, url: String) {
        CustomTabsIntent.Builder().build().launchUrl(context, Uri.parse(url))
    }
}

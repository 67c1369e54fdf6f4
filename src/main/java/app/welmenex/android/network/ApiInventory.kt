/*
 * Server base addresses and endpoint paths. The V2 and admin bases end with "/", so paths append
 * directly; V1 needs a "/" added.
 */
package app.welmenex.android.network

object ApiInventory {
    var BASE_URL_V1 = "https://wordpress.api.company.example"
    var BASE_URL_V2 = "https://v2.wordpress.api.company.example/"
    var ADMIN_BASE_URL = "https://admin.company.example/api/"

    const val DEFAULT_DATA = "default-data"
    const val ASYNC_DASHBOARD = "dashboard"
    const val ALL_APPS = "apps"
    const val ADMIN_LOGOUT = "logout"
}

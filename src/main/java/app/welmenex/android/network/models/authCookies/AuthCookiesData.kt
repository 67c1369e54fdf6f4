/*
 * Auth cookies reply, holding the cookies as one optional string.
 */
package app.welmenex.android.network.models.authCookies

data class AuthCookiesData(val cookies: String?)

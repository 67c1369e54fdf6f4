/*
 * Login and registration reply, holding an optional token.
 */
package app.welmenex.android.network.models.login

data class LoginData(val token: String?)

/*
 * Forgot-password reply, carrying only an optional message.
 */
package app.welmenex.android.network.models.forgotPassword

data class ForgotPasswordData(val message: String?)

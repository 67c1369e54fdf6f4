/*
 * Change-password reply, carrying only an optional message.
 */
package app.welmenex.android.network.models.changePassword

data class ChangePasswordData(val message: String?)

/*
 * User profile reply, of which only the optional email is read.
 */
package app.welmenex.android.network.models.userProfile

data class UserProfileData(val email: String?)

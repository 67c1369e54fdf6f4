/*
 * Reply that tells whether the user checked by verifyUser exists.
 */
package app.welmenex.android.network.models.login

data class VerifyUserData(val user_exists: Boolean)

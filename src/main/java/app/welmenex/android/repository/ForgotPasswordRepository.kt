/*
 * Sends a password-reset request. The email goes into a one-field form body, and safeApiCall runs
 * the API call and returns its outcome as a Resource.
 */
package app.welmenex.android.repository

import app.welmenex.android.base.BaseRepository
import app.welmenex.android.network.ApiInterface
import app.welmenex.android.network.Resource
import app.welmenex.android.network.models.forgotPassword.ForgotPasswordData

class ForgotPasswordRepository(private val apiInterface: ApiInterface) : BaseRepository() {

    suspend fun forgotPassword(
        url: String,
        email: String
    ): Resource<ForgotPasswordData> = safeApiCall {

        val headers = getHeaders()
        val body = HashMap<String, String>()
        // The email is sent under the key "email", while verifyUser sends the same kind of value
        // under "username".
        body["email"] = email
        apiInterface.forgotPassword(url, headers, body)
    }
}

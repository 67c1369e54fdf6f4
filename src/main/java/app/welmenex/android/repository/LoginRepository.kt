/*
 * Runs the sign-in and sign-up API calls. Each public suspend method builds headers, plus a form
 * body where one is needed, then makes one ApiInterface call inside safeApiCall, which returns a
 * Resource. verifyUser, userLogin and registerUser call getHeaders() with no argument.
 * getUserProfile and getUserAuthCookies pass the caller's token to getHeaders instead.
 */
package app.welmenex.android.repository

import app.welmenex.android.base.BaseRepository
import app.welmenex.android.network.ApiInterface
import app.welmenex.android.network.Resource
import app.welmenex.android.network.models.authCookies.AuthCookiesData
import app.welmenex.android.network.models.login.LoginData
import app.welmenex.android.network.models.login.VerifyUserData
import app.welmenex.android.network.models.userProfile.UserProfileData

class LoginRepository(private val apiInterface: ApiInterface) : BaseRepository() {

    suspend fun verifyUser(
        url: String,
        email: String
    ): Resource<VerifyUserData> = safeApiCall {

        val headers = getHeaders()
        val body = HashMap<String, String>()
        // The email is sent under the key "username", not "email".
        body["username"] = email
        apiInterface.verifyUser(url, headers, body)
    }

    /**
     * The caller builds the whole form body, and it is passed to login as given, with nothing
     * added here.
     */
    suspend fun userLogin(
        url: String,
        map: HashMap<String, String>
    ): Resource<LoginData> = safeApiCall {
        val headers = getHeaders()
        apiInterface.login(url, headers, map)

    }

    suspend fun registerUser(
        url: String,
        email: String,
        password: String
    ): Resource<LoginData> = safeApiCall {

        val headers = getHeaders()
        val body = getRegisterUserBody(email, password)
        apiInterface.registerUser(url, headers, body)
    }


    suspend fun getUserProfile(
        url: String,
        token: String
    ): Resource<UserProfileData> = safeApiCall {

        val headers = getHeaders(token)
        apiInterface.getUserProfile(url, headers)
    }

    suspend fun getUserAuthCookies(
        url: String,
        token: String
    ): Resource<AuthCookiesData> = safeApiCall {

        val headers = getHeaders(token)
        apiInterface.getAuthCookies(url, headers)
    }

    private fun getLoginBody(email: String, password: String): HashMap<String, String> {
        val body = HashMap<String, String>()
        body["username"] = email
        body["password"] = password
        body["login_type"] = "0"
        body["social_access_token"] = ""
        body["social_id"] = ""
        return body
    }

    /**
     * Fills the name, phone and social fields with empty strings and sets register_type to "0", so
     * only email and password carry caller data.
     */
    private fun getRegisterUserBody(email: String, password: String): HashMap<String, String> {
        val body = HashMap<String, String>()
        body["email"] = email
        body["password"] = password
        body["first_name"] = ""
        body["last_name"] = ""
        body["register_type"] = "0"
        body["social_access_token"] = ""
        body["social_id"] = ""
        body["phone"] = ""
        return body
    }

}

/*
 * Sends a user deletion request to the given URL, passing the token and client id into the request
 * headers.
 */
package app.welmenex.android.repository

import app.welmenex.android.base.BaseRepository
import app.welmenex.android.network.ApiInterface
import app.welmenex.android.network.Resource
import app.welmenex.android.network.models.userProfile.UserProfileData

class SettingsRepository(private val apiInterface: ApiInterface) : BaseRepository() {

    suspend fun deleteUser(
        url: String,
        clientId: String,
        token: String
    ): Resource<UserProfileData> {
        // Wrapping the call in safeApiCall gives the caller a Resource of profile data rather than
        // the raw response.
        return safeApiCall { apiInterface.deleteUser(url, getHeaders(token, clientId)) }
    }

}

/*
 * Reads a user profile, edits it and changes its password against URLs the caller supplies. Each
 * method builds its headers from the caller's token through getHeaders(token) and wraps its API
 * call in safeApiCall, which returns a Resource.
 */
package app.welmenex.android.repository

import app.welmenex.android.base.BaseRepository
import app.welmenex.android.network.ApiInterface
import app.welmenex.android.network.Resource
import app.welmenex.android.network.models.changePassword.ChangePasswordData
import app.welmenex.android.network.models.userProfile.UserProfileData

class ProfileRepository(private val apiInterface: ApiInterface) : BaseRepository() {

    suspend fun getUserProfile(url: String, token: String): Resource<UserProfileData> {
        return safeApiCall {
            apiInterface.getUserProfile(url, getHeaders(token))
        }
    }

    /**
     * The body map is sent as given, and changePassword below follows the same pattern with a
     * different endpoint and response type.
     */
    suspend fun editUserProfile(url: String, token: String,body: HashMap<String, String>): Resource<UserProfileData> {
        return safeApiCall {
            apiInterface.editUserProfile(url, getHeaders(token), body)
        }
    }

    suspend fun changePassword(url: String, token: String,body: HashMap<String, String>): Resource<ChangePasswordData> {
        return safeApiCall {
            apiInterface.changePassword(url, getHeaders(token), body)
        }
    }
}

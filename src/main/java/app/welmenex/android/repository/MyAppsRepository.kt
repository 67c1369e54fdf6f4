/*
 * Makes admin requests to list apps and to log the admin out, and builds fresh headers for each
 * call. fetchApps runs on the IO dispatcher and returns the raw Retrofit Response, so the caller
 * must check the status. logout goes through safeApiCall and returns a Resource.
 */
package app.welmenex.android.repository

import app.welmenex.android.base.BaseRepository
import app.welmenex.android.network.API
import app.welmenex.android.network.ApiInterface
import app.welmenex.android.network.Resource
import app.welmenex.android.network.models.adminLogout.EmptyClass
import app.welmenex.android.network.response.AllAppsResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

class MyAppsRepository(private val api: ApiInterface) : BaseRepository() {

    suspend fun fetchApps(map: HashMap<String, Any>): Response<AllAppsResponse> = withContext(Dispatchers.IO) {
        api.fetchApps(getHeaders(), map)
    }

    suspend fun logout(): Resource<EmptyClass> {
        return safeApiCall {
            api.performAdminLogout(getHeaders())
        }
    }

    // Headers authorized with the admin token rather than the user token
    private fun getHeaders(): HashMap<String, String> {
        // The token is read on every call, so a token set after construction is used by the next
        // request.
        val tokenValue =  API.AMSAdminToken
        val headers = HashMap<String, String>()
        headers["Authorization"] = "Bearer $tokenValue"
        headers["key"] = "YOUR_API_KEY"
        headers["Content-Type"] = "application/json"
        headers["X-App-Device-Type"] = "Android"
        return headers
    }
}

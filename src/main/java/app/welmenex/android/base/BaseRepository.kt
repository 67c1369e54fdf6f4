/*
 * Repository base class: it wraps API calls into Resource results on the IO dispatcher and builds
 * request headers from the credentials held in API.
 */
package app.welmenex.android.base

import app.welmenex.android.network.API
import app.welmenex.android.network.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

abstract class BaseRepository {

    /**
     * Runs the call off the main thread; an HTTP error keeps its code and body, any other
     * exception is a network failure.
     */
    suspend fun <T> safeApiCall(apiCall: suspend () -> T): Resource<T> {
        return withContext(Dispatchers.IO) {
            try {
                Resource.Success(apiCall.invoke())
            } catch (throwable: Throwable) {
                // For example, a 404 reply becomes Failure(false, 404, body), and any other
                // exception, such as a lost connection, becomes Failure(true, null, null).
                when (throwable) {
                    is HttpException -> Resource.Failure(false, throwable.code(), throwable.response()?.errorBody())
                    else -> Resource.Failure(true, null, null)
                }
            }
        }
    }

    /**
     * Headers with the current app's client credentials, and the user's token when one is given.
     */
    fun getHeaders(token: String = "", clientId: String = API.AMS_CLIENT_ID): HashMap<String, String> {
        val headers = HashMap<String, String>()
        // The clientId default is read on each call, so it follows whatever API.AMS_CLIENT_ID
        // holds at that moment.
        headers["client_id"] = clientId
        headers["client_secret"] = API.AMS_CLIENT_SECRET
        // A token "abc" adds Authorization "Bearer abc"; an empty token adds no such header.
        if (token.isNotEmpty()) headers["Authorization"] = "Bearer $token"
        return headers
    }
}

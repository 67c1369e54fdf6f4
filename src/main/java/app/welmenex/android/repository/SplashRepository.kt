/*
 * Fetches default data from a caller-supplied URL; the headers are built by getHeaders with no
 * token or client id, and safeApiCall wraps the request.
 */
package app.welmenex.android.repository

import app.welmenex.android.base.BaseRepository
import app.welmenex.android.network.ApiInterface
import app.welmenex.android.network.Resource
import app.welmenex.android.network.models.defaultData.DefaultData

class SplashRepository(private val api: ApiInterface) : BaseRepository() {

    suspend fun getDefaultData(url: String): Resource<DefaultData> {
        return safeApiCall { api.getDefaultData(url, getHeaders()) }
    }
}

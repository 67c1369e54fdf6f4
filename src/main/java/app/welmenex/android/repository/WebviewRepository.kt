/*
 * Loads custom webview data from a caller-supplied URL; getHeaders is called with no arguments,
 * and safeApiCall wraps the request so the caller receives a Resource.
 */
package app.welmenex.android.repository

import app.welmenex.android.base.BaseRepository
import app.welmenex.android.network.ApiInterface
import app.welmenex.android.network.Resource
import app.welmenex.android.network.models.customApi.webview.CustomApiWebview

class WebviewRepository(private val apiInterface: ApiInterface) : BaseRepository() {

    suspend fun getCustomApiData(url: String): Resource<CustomApiWebview> {
        return safeApiCall { apiInterface.getCustomDataWebview(url, getHeaders()) }
    }

}

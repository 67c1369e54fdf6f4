/*
 * Fetches the dashboard from a caller-given URL with the default headers, and safeApiCall returns
 * the reply as a Resource of DashboardData.
 */
package app.welmenex.android.repository

import app.welmenex.android.base.BaseRepository
import app.welmenex.android.network.ApiInterface
import app.welmenex.android.network.Resource
import app.welmenex.android.network.models.asyncDashboard.DashboardData

class HomeRepository(private val apiInterface: ApiInterface) : BaseRepository() {
    suspend fun getAsyncDashboard(url: String): Resource<DashboardData> = safeApiCall {
        val header = getHeaders()
        apiInterface.getAsyncDashboard(url, header)
    }
}

/*
 * Loads page data from a URL the caller supplies, either in one request or with a query map for
 * paging. Both calls use the inherited headers, and safeApiCall wraps each result in a Resource.
 */
package app.welmenex.android.repository

import app.welmenex.android.base.BaseRepository
import app.welmenex.android.network.ApiInterface
import app.welmenex.android.network.Resource
import app.welmenex.android.network.models.pagesData.PagesData

class PageListRepository(private val api: ApiInterface) : BaseRepository() {

    suspend fun getAllPages(url: String): Resource<PagesData> {
        return safeApiCall {
            api.getAllPages(url, getHeaders())
        }
    }

    /**
     * queryMap is passed unchanged to getPaginatedPages, with the same headers that getAllPages
     * sends.
     */
    suspend fun getPaginatedPages(url: String, queryMap: HashMap<String, Any>): Resource<PagesData> {
        return safeApiCall {
            api.getPaginatedPages(url, getHeaders(), queryMap)
        }
    }
}

/*
 * Runs a page search against the given URL by passing the map unchanged to getPagesSearchData with
 * the inherited headers, and safeApiCall wraps the result in a Resource.
 */
package app.welmenex.android.repository

import app.welmenex.android.base.BaseRepository
import app.welmenex.android.network.ApiInterface
import app.welmenex.android.network.Resource
import app.welmenex.android.network.models.pagesData.PagesData

class PageSearchRepository(private val apiInterface: ApiInterface) : BaseRepository() {

    suspend fun fetchPages(url : String, map : HashMap<String, Any>): Resource<PagesData> {
        return safeApiCall {
            apiInterface.getPagesSearchData(url, getHeaders(), map)
        }
    }
}

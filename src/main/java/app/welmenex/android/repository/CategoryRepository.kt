/*
 * Fetches blog categories and a custom page list from caller-supplied URLs. Each call runs through
 * safeApiCall with the headers from getHeaders() and returns a Resource-wrapped result.
 */
package app.welmenex.android.repository

import app.welmenex.android.base.BaseRepository
import app.welmenex.android.network.ApiInterface
import app.welmenex.android.network.Resource
import app.welmenex.android.network.models.blogCategories.BlogCategories
import app.welmenex.android.network.models.customApi.pages.CustomPageList

class CategoryRepository(private val apiInterface: ApiInterface) : BaseRepository() {

    suspend fun getAllBlogCategories(url: String): Resource<BlogCategories> {
        // The URL is passed through unchanged; this layer only adds the headers.
        return safeApiCall {
            apiInterface.getAllBlogCategories(url,getHeaders())
        }
    }

    suspend fun getCustomPageList(url: String): Resource<CustomPageList> {
        return safeApiCall {
            apiInterface.getCustomPageListData(url,getHeaders())
        }
    }
}

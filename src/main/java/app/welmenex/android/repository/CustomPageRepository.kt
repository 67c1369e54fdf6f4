/*
 * Loads a custom page list and blog categories from caller-supplied URLs via safeApiCall, with
 * headers from getHeaders(). Both results are typed as CustomPageList.
 */
package app.welmenex.android.repository

import app.welmenex.android.base.BaseRepository
import app.welmenex.android.network.ApiInterface
import app.welmenex.android.network.Resource
import app.welmenex.android.network.models.customApi.pages.CustomPageList

class CustomPageRepository(private val apiInterface: ApiInterface) : BaseRepository() {

    suspend fun getCustomPageList(url: String): Resource<CustomPageList> {
        return safeApiCall {
            apiInterface.getCustomPageListData(url,getHeaders())
        }
    }

    /**
     * This calls getBlogCategories and types the result as CustomPageList, whereas
     * CategoryRepository's method of the same name returns BlogCategories.
     */
    suspend fun getAllBlogCategories(url:String): Resource<CustomPageList> {
        return safeApiCall {
            apiInterface.getBlogCategories(url,getHeaders())
        }
    }


}

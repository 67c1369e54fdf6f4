/*
 * Runs a search against the given URL, forwarding the caller's query map and the getHeaders()
 * headers, and returns the matching posts wrapped in Resource.
 */
package app.welmenex.android.repository

import app.welmenex.android.base.BaseRepository
import app.welmenex.android.network.ApiInterface
import app.welmenex.android.network.Resource
import app.welmenex.android.network.models.postsData.PostsData

class CustomSearchRepository(private val apiInterface: ApiInterface) : BaseRepository() {
    suspend fun fetchCustomSearchData(url: String, map: HashMap<String, Any>) : Resource<PostsData>{
        return safeApiCall {
            apiInterface.getAllBlogs(url,getHeaders(),map)
        }
    }
}

/*
 * Loads blog posts from the given URL through getAllBlogs, passing the map unchanged with the
 * inherited headers, and safeApiCall returns the result as a Resource of PostsData.
 */
package app.welmenex.android.repository

import app.welmenex.android.base.BaseRepository
import app.welmenex.android.network.ApiInterface
import app.welmenex.android.network.Resource
import app.welmenex.android.network.models.postsData.PostsData

class PostListRepository(private val apiInterface: ApiInterface) : BaseRepository() {

    suspend fun fetchPosts(url : String, map : HashMap<String, Any>): Resource<PostsData> {
        return safeApiCall {
            apiInterface.getAllBlogs(url, getHeaders(), map)
        }
    }
}

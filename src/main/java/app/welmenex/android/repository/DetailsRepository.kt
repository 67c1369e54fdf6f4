/*
 * Fetches post details, page details, related posts and custom media data from caller-supplied
 * URLs, each call wrapped by safeApiCall with getHeaders() headers. Only getPageDetails builds its
 * own query map; the others forward the caller's data unchanged.
 */
package app.welmenex.android.repository

import app.welmenex.android.base.BaseRepository
import app.welmenex.android.network.ApiInterface
import app.welmenex.android.network.Resource
import app.welmenex.android.network.models.pageDetailResponse.PageDetailResponse
import app.welmenex.android.network.models.postDetailResponse.PostDetailResponse
import app.welmenex.android.network.models.postDetailResponse.PostDetailResponseItem
import app.welmenex.android.network.models.postsData.PostsData

class DetailsRepository(private val apiInterface: ApiInterface) : BaseRepository() {

    suspend fun getPostDetails(url: String, map: HashMap<String, Any>): Resource<PostDetailResponse> {
        return safeApiCall { apiInterface.getPostDetails(url, getHeaders(), map) }
    }

    suspend fun getPageDetails(url: String, id: String, title: String): Resource<PageDetailResponse> {
        return safeApiCall {

            // The map is built inside the safeApiCall block, so it is created only when that block
            // runs.
            val map = mutableMapOf<String,Any>()

            // The same id is sent under both include[] and page_id; for example, id "7" with title
            // "" gives {include[]=7, page_id=7}.
            map["include[]"] = id
            map["page_id"] = id
            if (title.isNotEmpty()){
                map["page_title"] = title
            }
            // mutableMapOf returns a LinkedHashMap, which is a HashMap subclass, so this cast
            // succeeds.
            apiInterface.getPageDetails(url,getHeaders(),map as HashMap<String, Any>)
        }

    }

    suspend fun getRelatedPosts(url: String, queryMap: HashMap<String, Any>) : Resource<PostsData>{
        return safeApiCall {
            apiInterface.getRelatedPosts(url,getHeaders(),queryMap)
        }
    }

    suspend fun getCustomApiData(url: String) : Resource<PostDetailResponseItem>{
        return safeApiCall {
            apiInterface.getCustomMediaData(url,getHeaders())
        }
    }
}

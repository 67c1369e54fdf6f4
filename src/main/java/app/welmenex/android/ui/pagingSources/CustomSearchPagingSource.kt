/*
 * Any result other than Success, Loading included, becomes a load error that carries the page
 * number and the result text. There is no previous key, and a refresh returns to page 1.
 */
package app.welmenex.android.ui.pagingSources

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.welmenex.android.network.Resource
import app.welmenex.android.network.models.postsData.PostsDataItem
import app.welmenex.android.repository.CustomSearchRepository
import java.io.IOException

/**
 * Search results page by page ("page" added to the query map), until a page comes back empty.
 */
class CustomSearchPagingSource(
    private val repository: CustomSearchRepository,
    private val url: String,
    private val queryMap: HashMap<String, Any>
) : PagingSource<Int, PostsDataItem>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, PostsDataItem> {
        val page = params.key ?: 1
        // This is a copy, so the caller's queryMap never gets the page entry; e.g. {s=shoes}
        // becomes {s=shoes, page=2}.
        val map = HashMap(queryMap).apply { put("page", page) }
        val result = repository.fetchCustomSearchData(url, map)
        if (result !is Resource.Success) return LoadResult.Error(IOException("Search page $page failed: $result"))
        // Unlike AllAppsPagingSource, a short but non-empty page still leads to one more request.
        return LoadResult.Page(result.value, null, if (result.value.isEmpty()) null else page + 1)
    }

    override fun getRefreshKey(state: PagingState<Int, PostsDataItem>): Int? = null
}

/*
 * Requests one page of related posts, adding its page number to a copy of queryMap. Each post is
 * mapped to an AMSPostListValue row holding only its id and title, and page+1 is returned as the
 * next key. Any result other than Success becomes a load error, and a refresh restarts from page
 * 1.
 */
package app.welmenex.android.ui.pagingSources

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.welmenex.android.network.Resource
import app.welmenex.android.repository.DetailsRepository
import com.obvomex.baselibrary.custompost.AMSPostListValue
import java.io.IOException

/**
 * Posts related to the post blogId, which is left out, page by page until a page comes back
 * empty.
 */
class RelatedPostPagingSource(
    private val repository: DetailsRepository,
    private val url: String,
    private val queryMap: HashMap<String, Any>,
    private val blogId: Int
) : PagingSource<Int, AMSPostListValue>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AMSPostListValue> {
        val page = params.key ?: 1
        val map = HashMap(queryMap).apply { put("page", page) }
        val result = repository.getRelatedPosts(url, map)
        if (result !is Resource.Success) return LoadResult.Error(IOException("Related posts page $page failed: $result"))
        // The end is decided on the unfiltered page, so a page holding only post blogId shows
        // nothing but still leads to the next page.
        return LoadResult.Page(
            result.value.filter { it.id != blogId }.map { AMSPostListValue(itemId = it.id, itemTitle = it.title) },
            null,
            if (result.value.isEmpty()) null else page + 1
        )
    }

    override fun getRefreshKey(state: PagingState<Int, AMSPostListValue>): Int? = null
}

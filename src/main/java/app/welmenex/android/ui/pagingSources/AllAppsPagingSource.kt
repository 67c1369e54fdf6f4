/*
 * Each load asks the repository for one page and works out the next key from page_data; there are
 * only forward keys. An unsuccessful answer is reported to the listener and also returned to
 * Paging as an error.
 */
package app.welmenex.android.ui.pagingSources

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.welmenex.android.interfaces.AllAppsListener
import app.welmenex.android.repository.MyAppsRepository
import com.obvomex.baselibrary.myapp.AMSAllAppValue
import retrofit2.HttpException

/**
 * The admin's apps, 20 a page, filtered by the search text. A 401 is reported as a login error,
 * another unsuccessful answer as an error message.
 */
class AllAppsPagingSource(
    private val repository: MyAppsRepository,
    private val searchText: String,
    private val listener: AllAppsListener
) : PagingSource<Int, AMSAllAppValue>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AMSAllAppValue> {
        // A null key means the first load, so page 1 is requested.
        val page = params.key ?: 1
        return try {
            val response = repository.fetchApps(hashMapOf("page" to page, "limit" to 20, "search" to searchText))
            val body = response.body()
            if (!response.isSuccessful || body == null) {
                if (response.code() == 401) listener.onLoginError() else listener.showError(response.message())
                return LoadResult.Error(HttpException(response))
            }
            // page may arrive as a number or as text
            val current = when (val value = body.page_data.page) {
                is Number -> value.toInt()
                is String -> value.toIntOrNull() ?: page
                else -> page
            }
            // With limit 20, current page 3 and 20 items, the next key is 4; with 7 items this is
            // the last page.
            val next = if (body.data.size < body.page_data.limit) null else current + 1
            LoadResult.Page(body.data, null, next)
        } catch (e: Exception) {
            // Exceptions thrown by the call, such as a lost connection, reach Paging without
            // calling the listener.
            LoadResult.Error(e)
        }
    }

    /**
     * Returning null makes a refresh start again from page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, AMSAllAppValue>): Int? = null
}

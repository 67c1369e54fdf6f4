/*
 * Exposes search results as a paged Flow of PostsDataItem, built by a Pager that creates a
 * CustomSearchPagingSource from the repository and the current apiUrl and queryMap. Callers set
 * both fields before collecting listData.
 */
package app.welmenex.android.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.welmenex.android.network.models.postsData.PostsDataItem
import app.welmenex.android.repository.CustomSearchRepository
import app.welmenex.android.ui.pagingSources.CustomSearchPagingSource
import kotlinx.coroutines.flow.Flow

/**
 * CustomSearchViewModel for search results for created new search widget functionality
 * @constructor
 */
class CustomSearchViewModel(private val repository: CustomSearchRepository): ViewModel() {

    /**
     * The factory lambda reads these fields only when a paging source is created, so later changes
     * take effect only after the next refresh or invalidation.
     */
    var apiUrl: String = ""
    var queryMap: HashMap<String, Any> = HashMap()

    /**
     * Flow is cached in viewModelScope, so collectors share pages that survive configuration
     * changes, and loading stops when the ViewModel is cleared.
     */
    val listData: Flow<PagingData<PostsDataItem>> = Pager(
        config = PagingConfig(pageSize = 20),
        pagingSourceFactory = {
            CustomSearchPagingSource(repository, apiUrl, queryMap)
        }
    )
        .flow
        .cachedIn(viewModelScope)
}

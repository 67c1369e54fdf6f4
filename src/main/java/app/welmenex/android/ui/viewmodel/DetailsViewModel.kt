/*
 * Loads detail data for a page, a post or a custom API URL, and exposes related posts as a paged
 * Flow. Each get method launches a coroutine in viewModelScope that stores the repository's
 * Resource in a private MutableLiveData, which observers read through a read-only LiveData getter.
 * The paging source is built from blogId, apiUrl and queryMap, so those fields must be set before
 * listData is first collected.
 */
package app.welmenex.android.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.welmenex.android.network.Resource
import app.welmenex.android.network.models.pageDetailResponse.PageDetailResponse
import app.welmenex.android.network.models.postDetailResponse.PostDetailResponse
import app.welmenex.android.network.models.postDetailResponse.PostDetailResponseItem
import app.welmenex.android.repository.DetailsRepository
import app.welmenex.android.ui.pagingSources.RelatedPostPagingSource
import com.obvomex.baselibrary.custompost.AMSPostListValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * DetailsViewModel for details details
 * @constructor
 */
class DetailsViewModel(private val repository: DetailsRepository) : ViewModel(){

    private val _pageDetails = MutableLiveData<Resource<PageDetailResponse>>()
    private val _postDetails = MutableLiveData<Resource<PostDetailResponse>>()
    private val _customApiDetails = MutableLiveData<Resource<PostDetailResponseItem>>()

    /**
     * These three fields are read each time the factory creates a RelatedPostPagingSource, so
     * changes made after collection starts apply only on refresh.
     */
    var blogId: Int = 0
    var apiUrl: String = ""
    var queryMap: HashMap<String, Any> = HashMap()

    /**
     * related post view model object to fetch related posts
     */
    val listData: Flow<PagingData<AMSPostListValue>> = Pager(
        config = PagingConfig(pageSize = 20),
        pagingSourceFactory = {
            RelatedPostPagingSource(repository, apiUrl, queryMap, blogId)
                              }
    )
        .flow
        .cachedIn(viewModelScope)

    /**
     * Exposed as LiveData so only this class can post new values.
     */
    val pageDetails : LiveData<Resource<PageDetailResponse>>
        get() = _pageDetails

    val postDetails : LiveData<Resource<PostDetailResponse>>
        get() = _postDetails

    val customApiDetails : LiveData<Resource<PostDetailResponseItem>>
        get() = _customApiDetails

    fun getPageDetails(url: String, id: String, title: String){
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so assigning value directly is allowed.
            // If calls overlap, the last request to finish sets the value.
            _pageDetails.value = repository.getPageDetails(url, id, title)
        }
    }

    /**
     * The queryMap parameter shadows the property of the same name, so this call neither reads nor
     * changes the paging query map.
     */
    fun getPostDetails(url: String, queryMap: HashMap<String, Any>){
        viewModelScope.launch {
            _postDetails.value = repository.getPostDetails(url, queryMap)
        }
    }

    /**
     * Returns the launched Job, unlike the two methods above, so callers can cancel or join it.
     */
    fun getCustomApiDetails(url: String) = viewModelScope.launch {
        _customApiDetails.value = repository.getCustomApiData(url)
    }
}

package app.welmenex.android.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import app.welmenex.android.interfaces.AllAppsListener
import app.welmenex.android.network.Resource
import app.welmenex.android.network.models.adminLogout.EmptyClass
import app.welmenex.android.repository.MyAppsRepository
import app.welmenex.android.ui.pagingSources.AllAppsPagingSource

import com.obvomex.baselibrary.myapp.AMSAllAppValue

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * MyAppsViewModel : viewmodel class for to get list of apps and its related operations
 * 1. listData : for displaying list of apps(data) in recyclerview using paging library
 * 2. adminLogoutData : for to get admin logout
 * @param repository pass repository class of viewmodel
 * */
class MyAppsViewModel(private val repository: MyAppsRepository) : ViewModel() {

    /**
     * Must be set before listData is first collected, because each new paging source reads it.
     * Reading it before then throws.
     */
    lateinit var listener: AllAppsListener
    /**
     * Read only when a paging source is created, so a change applies after the paging data is
     * refreshed.
     */
    var searchAppText: String = ""

    private var _adminLogoutData = MutableLiveData<Resource<EmptyClass>>()
    val adminLogoutData: LiveData<Resource<EmptyClass>>
        get() = _adminLogoutData

    /**
     * Pages load 20 items at a time. They are cached in viewModelScope, so they survive
     * configuration changes while this view model lives.
     */
    val listData: Flow<PagingData<AMSAllAppValue>> = Pager(PagingConfig(pageSize = 20)) {
        AllAppsPagingSource(repository, searchAppText, listener)
    }.flow.cachedIn(viewModelScope)

    fun performLogout(): Job {
        return viewModelScope.launch {
            _adminLogoutData.value = repository.logout()
        }
    }

}

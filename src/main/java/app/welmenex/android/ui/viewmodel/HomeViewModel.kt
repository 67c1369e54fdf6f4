/*
 * Fetches dashboard data from a URL in viewModelScope and publishes the repository's Resource
 * through read-only LiveData for the home screen.
 */
package app.welmenex.android.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.welmenex.android.network.Resource
import app.welmenex.android.network.models.asyncDashboard.DashboardData
import app.welmenex.android.repository.HomeRepository
import kotlinx.coroutines.launch

/**
 * HomeViewModel for home functionality
 * @constructor
 */
class HomeViewModel(private val repository: HomeRepository) : ViewModel() {

    private val _dashboardData = MutableLiveData<Resource<DashboardData>>()

    val dashboardData: LiveData<Resource<DashboardData>>
        get() = _dashboardData


    /**
     * method used for dashboards
     */
    fun getAsyncDashboard(url: String) = viewModelScope.launch {
        // Each call starts its own coroutine, so with overlapping calls the last response to
        // arrive is the one kept.
        _dashboardData.value = repository.getAsyncDashboard(url)
    }
}

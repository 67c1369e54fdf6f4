/*
 * Loads custom API data for a web view screen: getCustomApiData asks the repository in
 * viewModelScope and posts the Resource to customApiData, which observers can read but not modify.
 */
package app.welmenex.android.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.welmenex.android.network.Resource
import app.welmenex.android.network.models.customApi.webview.CustomApiWebview
import app.welmenex.android.repository.WebviewRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class WebViewModel(private val repository: WebviewRepository) : ViewModel() {

    private var _customApiData = MutableLiveData<Resource<CustomApiWebview>>()
    val customApiData: LiveData<Resource<CustomApiWebview>>
        get() = _customApiData

    /**
     * Returns the Job so callers can cancel or await this load. Repeated calls each launch on
     * their own, and whichever finishes last overwrites the value.
     */
    fun getCustomApiData(url: String): Job = viewModelScope.launch {
        _customApiData.value = repository.getCustomApiData(url)
    }
}

/*
 * Fetches default app data for the splash screen with a single repository method. It keeps two
 * separate LiveData streams so results requested as V2 and V1 reach their own observers. Each
 * request runs in viewModelScope and is cancelled if the ViewModel is cleared.
 */
package app.welmenex.android.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.welmenex.android.network.Resource
import app.welmenex.android.network.models.defaultData.DefaultData
import app.welmenex.android.repository.SplashRepository
import kotlinx.coroutines.launch

class SplashViewModel(private val repository: SplashRepository) : ViewModel() {
    /**
     * Both streams carry the same result type; they differ only in which getter fills them.
     */
    private val _defaultDataResponseV2 = MutableLiveData<Resource<DefaultData>>()
    private val _defaultDataResponseV1 = MutableLiveData<Resource<DefaultData>>()

    val defaultDataV2: LiveData<Resource<DefaultData>>
        get() = _defaultDataResponseV2

    val defaultDataV1: LiveData<Resource<DefaultData>>
        get() = _defaultDataResponseV1

    fun getDefaultDataV2(url: String) {
        viewModelScope.launch {
            _defaultDataResponseV2.value = repository.getDefaultData(url)
        }
    }

    /**
     * Same repository call as getDefaultDataV2. Only the target LiveData differs, so the URL the
     * caller passes decides which data comes back.
     */
    fun getDefaultDataV1(url: String) {
        viewModelScope.launch {
            _defaultDataResponseV1.value = repository.getDefaultData(url)
        }
    }
}

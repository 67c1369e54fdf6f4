/*
 * Runs an account deletion through the repository in a coroutine bound to this ViewModel and
 * exposes the returned Resource as read-only LiveData for screens to observe.
 */
package app.welmenex.android.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.welmenex.android.network.Resource
import app.welmenex.android.network.models.userProfile.UserProfileData
import app.welmenex.android.repository.SettingsRepository
import kotlinx.coroutines.launch

class SettingsViewModel(private val repository: SettingsRepository) : ViewModel() {

    private var _userDelete = MutableLiveData<Resource<UserProfileData>>()
    val userDelete: LiveData<Resource<UserProfileData>>
        get() = _userDelete

    fun deleteUser(url: String, clientId: String, token: String) =
        viewModelScope.launch {
            // Setting value directly works here because viewModelScope resumes on the main thread
            // after the suspending repository call.
            _userDelete.value = repository.deleteUser(url, clientId, token)
        }
}

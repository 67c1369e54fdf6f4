/*
 * Sends a forgot-password request with an email address and publishes the repository's Resource
 * through LiveData, then clears it to null. Observers must handle a null value.
 */
package app.welmenex.android.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.welmenex.android.network.Resource
import app.welmenex.android.network.models.forgotPassword.ForgotPasswordData
import app.welmenex.android.repository.ForgotPasswordRepository
import kotlinx.coroutines.launch

/**
 * ForgotPasswordViewModel for forgot password functionality
 * @constructor
 */
class ForgotPasswordViewModel(private val repository: ForgotPasswordRepository): ViewModel() {

    private val _forgotPasswordData = MutableLiveData<Resource<ForgotPasswordData>>()

    val forgotPasswordData : LiveData<Resource<ForgotPasswordData>>
        get() = _forgotPasswordData

    /**
     * method used for forgot password after providing registered email
     */
    fun forgotPassword(url: String, email: String) = viewModelScope.launch {
        _forgotPasswordData.value = repository.forgotPassword(url, email)
        // Setting the value dispatches to active observers at once, so they receive the result
        // first. Resetting to null means a later observer, such as one added after rotation, does
        // not get the old result again.
        _forgotPasswordData.value = null
    }
}

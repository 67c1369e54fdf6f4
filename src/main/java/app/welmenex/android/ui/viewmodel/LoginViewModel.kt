package app.welmenex.android.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.welmenex.android.network.Resource
import app.welmenex.android.network.models.authCookies.AuthCookiesData
import app.welmenex.android.network.models.login.LoginData
import app.welmenex.android.network.models.login.VerifyUserData
import app.welmenex.android.network.models.userProfile.UserProfileData
import app.welmenex.android.repository.LoginRepository

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * LoginViewModel : Viewmodel class for user login and its related operations
 * 1. verifyUser : for verifying user with email in their site
 * 2. userLogin : for login user with password
 * 3. registerUser : for create new user in site
 * 4. getUserProfile : for getting user profile
 * 5. getUserAuthCookies : for getting user auth cookies
 * @param repository pass repository class for viewmodel
 * */
class LoginViewModel(private val repository: LoginRepository) : ViewModel() {

    /**
     * Each holder stays private and is exposed as read-only LiveData, so only this class can post
     * results.
     */
    private var _verifyUser = MutableLiveData<Resource<VerifyUserData>>()
    val verifyUser: LiveData<Resource<VerifyUserData>>
        get() = _verifyUser

    private var _userLogin = MutableLiveData<Resource<LoginData>>()
    val userLogin: LiveData<Resource<LoginData>>
        get() = _userLogin

    private var _registerUser = MutableLiveData<Resource<LoginData>>()
    val registerUser: LiveData<Resource<LoginData>>
        get() = _registerUser

    private var _userProfile = MutableLiveData<Resource<UserProfileData>>()
    val userProfile: LiveData<Resource<UserProfileData>>
        get() = _userProfile

    private var _authCookies = MutableLiveData<Resource<AuthCookiesData>>()
    val authCookies: LiveData<Resource<AuthCookiesData>>
        get() = _authCookies

    /**
     * Method for to verify user email in their site
     * @param url : pass api service for current app
     * @param email : pass user entered email
     * @return Job : returns coroutine job
     * @see [Resource] : resource wrapper returned by the repository
     * @see [VerifyUserData] : model class for response returns data
     * */
    fun verifyUser(url: String, email: String): Job {
        // The returned Job lets the caller cancel or wait for the request. Cancelling it also
        // skips both assignments below.
        return viewModelScope.launch {
            // This runs on the main thread through viewModelScope, so value can be set directly.
            // Active observers receive the result on this line. The null set next means an
            // observer that attaches later, for example after rotation, gets null instead of a
            // replayed result, so observers must skip null.
            _verifyUser.value = repository.verifyUser(url, email)
            _verifyUser.value = null //removing the data from mutable live data after getting result
        }
    }

    /**
     * Method for to login user with password
     * @param url : pass api service for current app
     * @param map : passing request hashmap object for login user
     * @return Job : returns coroutine job
     * @see [Resource] : resource wrapper returned by the repository
     * @see [LoginData] : model class for response returns data
     * */
    fun performLogin(url: String, map: HashMap<String, String>): Job {
        // Unlike verifyUser, the result is kept, so an observer that subscribes again receives the
        // same login result.
        return viewModelScope.launch {
            _userLogin.value = repository.userLogin(url, map)
        }
    }

    /**
     * Method for to register user in site
     * @param url : pass api service for current app
     * @param email : pass user entered email
     * @param password : pass user entered password
     * @return Job : returns coroutine job
     * @see [Resource] : resource wrapper returned by the repository
     * @see [LoginData] : model class for response returns data
     * */
    fun registerUser(url: String, email: String, password: String): Job {
        // The result is kept after delivery, as in performLogin.
        return viewModelScope.launch {
            _registerUser.value = repository.registerUser(url, email, password)
        }
    }

    /**
     * Method for to get user profile
     * @param url : pass api service for current app
     * @param token : pass token for getting user profile
     * @return Job : returns coroutine job
     * @see [Resource] : resource wrapper returned by the repository
     * @see [UserProfileData] : model class for response returns data
     * */
    fun getUserProfile(url: String, token: String): Job {
        return viewModelScope.launch {
            // Same one-shot pattern as verifyUser: active observers see the profile once, then
            // null.
            _userProfile.value = repository.getUserProfile(url, token)
            _userProfile.value = null //removing the data from mutable live data after getting result
        }
    }

    /**
     * Method for to get user auth cookies
     * @param url : pass api service for current app
     * @param token : pass token for getting user auth cookies
     * @return Job : returns coroutine job
     * @see [Resource] : resource wrapper returned by the repository
     * @see [AuthCookiesData] : model class for response returns data
     * */
    fun getUserAuthCookies(url: String, token: String): Job {
        return viewModelScope.launch {
            // Same one-shot pattern as verifyUser: active observers see the cookies once, then
            // null.
            _authCookies.value = repository.getUserAuthCookies(url, token)
            _authCookies.value = null //removing the data from mutable live data after getting result
        }
    }
}

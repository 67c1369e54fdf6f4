/*
 * Loading carries no data, and the observers shown here handle it in their else branch.
 */
package app.welmenex.android.network

import okhttp3.ResponseBody

/**
 * Result of an API call: its parsed value, or an HTTP failure (code and body), or a network
 * failure (no code).
 */
sealed class Resource<out T> {
    data class Success<out T>(val value: T) : Resource<T>()
    data class Failure(
        val isNetworkError: Boolean,
        val errorCode: Int?,
        val errorBody: ResponseBody?
    ) : Resource<Nothing>()
    object Loading : Resource<Nothing>()
}

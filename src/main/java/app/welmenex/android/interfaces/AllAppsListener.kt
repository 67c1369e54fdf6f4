/*
 * Callbacks through which AllAppsPagingSource reports app-list loads that fail.
 */
package app.welmenex.android.interfaces

interface AllAppsListener {
    fun showError(msg: String)
    fun onLoginError()
}

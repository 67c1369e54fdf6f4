/*
 * Loads the menu for one menu type, passing menuType with the URL and default headers to
 * getMenuData, and returns the reply as a Resource of CustomMenu.
 */
package app.welmenex.android.repository

import app.welmenex.android.base.BaseRepository
import app.welmenex.android.network.ApiInterface
import app.welmenex.android.network.Resource
import app.welmenex.android.network.models.customMenu.CustomMenu

class MenuRepository(private val api: ApiInterface) : BaseRepository() {

    suspend fun getMenuData(url: String, menuType: String): Resource<CustomMenu> = safeApiCall {
        val headers = getHeaders()
        api.getMenuData(url, headers, menuType)
    }
}

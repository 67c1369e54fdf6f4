package app.welmenex.android.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.welmenex.android.network.Resource
import app.welmenex.android.network.models.customMenu.CustomMenu
import app.welmenex.android.repository.MenuRepository

import kotlinx.coroutines.launch

/**
 * MenuViewModel : viewmodel class for getting menu items for custom menu part
 * @property repository pass repository class of viewmodel
 * */
class MenuViewModel(private val repository: MenuRepository) : ViewModel() {

    private var _customMenu = MutableLiveData<Resource<CustomMenu>>()
    val customMenuData: LiveData<Resource<CustomMenu>>
        get() = _customMenu

    /**
     * Method to for getting menu items from server
     * @param url : pass api service for current app
     * @param menuType : type of menu to load
     * @see Resource : resource wrapper returned by the repository
     * @see CustomMenu : model class for response returns data
     * */
    fun getMenuData(url: String, menuType: String) {
        // The last result stays in the LiveData, so a new observer gets it at once. No Job is
        // returned, so overlapping calls run side by side and whichever finishes last sets the
        // value.
        viewModelScope.launch {
            _customMenu.value = repository.getMenuData(url, menuType)
        }
    }
}

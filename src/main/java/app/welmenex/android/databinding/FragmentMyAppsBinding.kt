/*
 * Inflates fragment_my_apps and looks up its AMSMyApp view once, when the binding is built.
 */
package app.welmenex.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.welmenex.android.R
import com.obvomex.baselibrary.myapp.AMSMyApp

/** What the view-binding compiler generates for fragment_my_apps.xml. */
class FragmentMyAppsBinding(private val rootView: View) : ViewBinding {
    /**
     * The lookup runs once here, so a layout without ams_my_app makes construction fail.
     */
    val amsMyApp: AMSMyApp = rootView.findViewById(R.id.ams_my_app)

    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentMyAppsBinding(inflater.inflate(R.layout.fragment_my_apps, parent, attachToParent))
    }
}

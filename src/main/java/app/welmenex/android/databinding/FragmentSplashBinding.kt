/*
 * Inflates fragment_splash and keeps its error text view, which SplashFragment fills when loading
 * fails.
 */
package app.welmenex.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.welmenex.android.R

/** What the view-binding compiler generates for fragment_splash.xml. */
class FragmentSplashBinding(private val rootView: View) : ViewBinding {
    val tvError: TextView = rootView.findViewById(R.id.tv_error)

    override fun getRoot() = rootView

    companion object {
        /**
         * SplashFragment passes attachToParent as false, because the fragment returns the root and
         * the fragment manager attaches it.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentSplashBinding(inflater.inflate(R.layout.fragment_splash, parent, attachToParent))
    }
}

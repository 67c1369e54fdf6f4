/*
 * Must be hosted by AuthActivity: the button casts the activity to that type, so any other host
 * throws ClassCastException.
 */
package app.welmenex.android.ui.fragments

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import app.welmenex.android.R
import app.welmenex.android.network.API
import app.welmenex.android.ui.activities.AuthActivity
import app.welmenex.android.utililty.Utils

/**
 * Starts LoginService, which waits for the admin token, and opens the portal to sign in.
 */
class GettingStartedFragment : Fragment(R.layout.fragment_getting_started) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The service starts before the tab opens, so it is already running while the user signs
        // in.
        view.findViewById<Button>(R.id.btn_get_started).setOnClickListener {
            (requireActivity() as AuthActivity).startService()
            // Uses the portal address that API holds at click time.
            Utils.openLinkInCustomTab(requireContext(), API.CLIENT_PORTAL_URL)
        }
    }
}

/*
 * Decides the first screen. With no stored app it opens AuthActivity; otherwise it loads the
 * chosen app's default data and opens AnimationActivity. The stored client id and secret are
 * copied into API first, because request headers read them from there. Both observers are attached
 * before the V2 request goes out. A V1 failure shows the error text and leaves the user on this
 * screen. Every move to another screen finishes the host activity.
 */
package app.welmenex.android.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.welmenex.android.R
import app.welmenex.android.base.BaseFragment
import app.welmenex.android.databinding.FragmentSplashBinding
import app.welmenex.android.network.API
import app.welmenex.android.network.ApiInterface
import app.welmenex.android.network.ApiInventory
import app.welmenex.android.network.Resource
import app.welmenex.android.repository.SplashRepository
import app.welmenex.android.ui.activities.AnimationActivity
import app.welmenex.android.ui.activities.AuthActivity
import app.welmenex.android.ui.viewmodel.SplashViewModel
import app.welmenex.android.utililty.Prefs
import app.welmenex.android.utililty.ViewUtils

class SplashFragment : BaseFragment<SplashViewModel, FragmentSplashBinding, SplashRepository>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val clientId = Prefs.getString(requireContext(), "client_id")
        // No app chosen yet: the admin signs in and picks one
        if (ViewUtils.isEmptyOrZero(clientId)) {
            openScreen(AuthActivity::class.java)
            return
        }
        // This overwrites whatever API held, so every later request in the process uses this app.
        API.AMS_CLIENT_ID = clientId
        API.AMS_CLIENT_SECRET = Prefs.getString(requireContext(), "client_secret")

        // V1 is asked only when V2 fails
        viewModel.defaultDataV2.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> openScreen(AnimationActivity::class.java)
                is Resource.Failure -> viewModel.getDefaultDataV1(ApiInventory.BASE_URL_V1 + "/" + ApiInventory.DEFAULT_DATA)
                else -> {}
            }
        }
        viewModel.defaultDataV1.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> openScreen(AnimationActivity::class.java)
                is Resource.Failure -> {
                    // A 404 shows load_error with "404"; a failure with no code, as on a network
                    // failure, shows it with "network".
                    binding.tvError.text = getString(R.string.load_error, it.errorCode?.toString() ?: "network")
                    binding.tvError.visibility = View.VISIBLE
                }
                else -> {}
            }
        }
        viewModel.getDefaultDataV2(ApiInventory.BASE_URL_V2 + ApiInventory.DEFAULT_DATA)
    }

    private fun openScreen(activity: Class<*>) {
        startActivity(Intent(requireContext(), activity))
        requireActivity().finish()
    }

    override fun getViewModel() = SplashViewModel::class.java

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentSplashBinding.inflate(inflater, container, false)

    override fun getFragmentRepository() =
        SplashRepository(remoteDataSource.buildApi(ApiInterface::class.java, ApiInventory.BASE_URL_V2))
}

/*
 * Shows the admin's list of apps and reacts to picking an app, skipping, searching and logging
 * out. The view model calls back into this fragment through its listener, and the list and grid
 * layouts both collect viewModel.listData into the amsMyApp view, with only one collection running
 * at a time. A successful logout or a login error clears the admin credentials and the stored
 * session, then restarts MainActivity in a new task.
 */
package app.welmenex.android.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.welmenex.android.base.BaseFragment
import app.welmenex.android.databinding.FragmentMyAppsBinding
import app.welmenex.android.interfaces.AllAppsListener
import app.welmenex.android.network.API
import app.welmenex.android.network.ApiInterface
import app.welmenex.android.network.ApiInventory
import app.welmenex.android.network.Resource
import app.welmenex.android.repository.MyAppsRepository
import app.welmenex.android.ui.activities.MainActivity
import app.welmenex.android.ui.viewmodel.MyAppsViewModel
import app.welmenex.android.utililty.Prefs
import app.welmenex.android.utililty.Utils
import app.welmenex.android.utililty.ViewUtils
import com.obvomex.baselibrary.myapp.AMSAllAppValue
import com.obvomex.baselibrary.myapp.AMSMyAppListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MyAppsFragment : BaseFragment<MyAppsViewModel, FragmentMyAppsBinding, MyAppsRepository>(),
    AllAppsListener, AMSMyAppListener {

    /**
     * The single running collection of listData. It is replaced whenever the list or grid layout
     * is chosen, so only one layout receives updates.
     */
    private var listJob: Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lets the view model invoke this fragment's listener callbacks, such as onLoginError.
        viewModel.listener = this
        binding.amsMyApp.setListener(this)
        // The list layout is the default when the view is created.
        setupListView()

        // Only Success ends the session; all other states are ignored here.
        viewModel.adminLogoutData.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> {
                    onLogoutCalled()
                }

                else -> {}
            }

        }

    }

    /**
     * Clears the in-memory admin credentials and the saved cookies and token before launching
     * MainActivity. The NEW_TASK and CLEAR_TASK flags discard the back stack, and finish() ends
     * the current activity.
     */
    private fun onLogoutCalled() {
        ViewUtils.printLog(this, "Inside logout success")
        API.AMSAdminToken = ""

        API.AMS_CLIENT_ID = ""
        API.AMS_CLIENT_SECRET = ""

        Prefs.remove(requireContext(), "auth_cookies")
        Prefs.remove(requireContext(), "admin_token")
        // Stores "0" as the client id and secret and an empty app name as the current app
        // settings.
        context?.let { Utils.changeAppSettings(it, "0", "0", "") }

        val intent = Intent(requireContext(), MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        requireActivity().finish()
    }

    override fun loadApp(amsItem: AMSAllAppValue) {
        val context = requireContext()
        // The !! operators throw NullPointerException if the chosen item lacks a client id, secret
        // or app name.
        Utils.changeAppSettings(
            context,
            amsItem.client_id!!, amsItem.client_secret!!, amsItem.app_name!!
        )
        // The task is not cleared here, so pressing back returns to this screen.
        requireContext().startActivity(Intent(context, MainActivity::class.java))
    }

    override fun onCloseSearch() {
        ViewUtils.hideKeyboard(this)
        viewModel.searchAppText = ""
    }

    override fun onCreateButtonClicked() {
        Utils.openLinkInCustomTab(requireContext(), "https://app.obvomex.com/")
    }

    override fun onLogoutClicked() {
        viewModel.performLogout()
    }

    override fun onSearchClicked(text: String) {
        viewModel.searchAppText = text
        ViewUtils.hideKeyboard(this)
    }

    override fun onSkipButtonClicked() {
        // Without a stored app, fall back to the admin client credentials
        if (ViewUtils.isEmptyOrZero(Prefs.getString(requireContext(), "client_id")) &&
            ViewUtils.isEmptyOrZero(Prefs.getString(requireContext(), "client_secret"))
        ) {
            Utils.changeAppSettings(requireContext(), API.AMS_CLIENT_ID, API.AMS_CLIENT_SECRET, "")
        }
        startActivity(Intent(context, MainActivity::class.java))
    }

    override fun setupGridView() {
        // Collects until the view is destroyed or the layout is switched again.
        listJob?.cancel()
        // The collector is tied to the view lifecycle, so it stops when the view is destroyed.
        // Cancelling the previous job first stops list updates from reaching the grid.
        listJob = viewLifecycleOwner.lifecycleScope.launch {
            viewModel.listData.collect {
                binding.amsMyApp.updateGridView(it)
            }
        }
    }

    override fun setupListView() {
        listJob?.cancel()
        listJob = viewLifecycleOwner.lifecycleScope.launch {
            viewModel.listData.collect {
                binding.amsMyApp.updateListView(it)
            }
        }
    }

    override fun showError(msg: String) {
    }

    /**
     * A login error is handled the same way as a successful logout.
     */
    override fun onLoginError() {
        ViewUtils.printLog(this, "-------------inside on login error------------------")
        onLogoutCalled()
    }

    override fun getViewModel() = MyAppsViewModel::class.java

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMyAppsBinding {
        return FragmentMyAppsBinding.inflate(inflater, container, false)
    }

    /**
     * The repository's API client targets the admin base URL.
     */
    override fun getFragmentRepository(): MyAppsRepository {
        return MyAppsRepository(
            remoteDataSource.buildApi(ApiInterface::class.java, ApiInventory.ADMIN_BASE_URL)
        )
    }
}

/*
 * Shows the dashboard. HomeActivity builds a V2-based repository and view model, observes the
 * dashboard result and requests it once. On success it prints the title and sections; on failure
 * it prints the error code or "network".
 */
package app.welmenex.android.ui.activities

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.welmenex.android.R
import app.welmenex.android.base.BaseActivity
import app.welmenex.android.base.ViewModelFactory
import app.welmenex.android.network.ApiInterface
import app.welmenex.android.network.ApiInventory
import app.welmenex.android.network.RemoteDataSource
import app.welmenex.android.network.Resource
import app.welmenex.android.repository.HomeRepository
import app.welmenex.android.ui.viewmodel.HomeViewModel

class HomeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        val progress = findViewById<ProgressBar>(R.id.progress)
        val tvDashboard = findViewById<TextView>(R.id.tv_dashboard)

        val repository = HomeRepository(RemoteDataSource().buildApi(ApiInterface::class.java, ApiInventory.BASE_URL_V2))
        // The view model survives configuration changes, so the repository built above is used
        // only the first time.
        val viewModel = ViewModelProvider(this, ViewModelFactory(repository))[HomeViewModel::class.java]
        viewModel.dashboardData.observe(this) {
            // The progress bar is hidden on every update, whatever kind of update it is.
            progress.visibility = View.GONE
            // For example, title "News" and sections ["a","b"] give "News\na\nb". A null title is
            // dropped, and a 500 failure passes "500" to load_error.
            tvDashboard.text = when (it) {
                is Resource.Success -> (listOfNotNull(it.value.title) + it.value.sections.orEmpty()).joinToString("\n")
                is Resource.Failure -> getString(R.string.load_error, it.errorCode?.toString() ?: "network")
                else -> ""
            }
        }
        // A recreated activity shows the dashboard its view model still holds
        if (viewModel.dashboardData.value == null) viewModel.getAsyncDashboard(ApiInventory.BASE_URL_V2 + ApiInventory.ASYNC_DASHBOARD)
    }
}

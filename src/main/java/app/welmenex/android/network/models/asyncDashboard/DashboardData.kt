/*
 * Dashboard reply; HomeActivity shows its title and sections line by line.
 */
package app.welmenex.android.network.models.asyncDashboard

data class DashboardData(
    val title: String?,
    val sections: List<String>?
)

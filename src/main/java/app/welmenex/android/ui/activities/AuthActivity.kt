/*
 * Hosts the sign-in flow and picks its first screen from the stored admin token. onCreate copies
 * that token into API.AMSAdminToken for other code to read. It shows GettingStartedFragment when
 * the token is empty and MyAppsFragment otherwise. startService runs LoginService in the
 * foreground, and onDestroy stops it if it is still running, which ties the service's life to this
 * activity.
 */
package app.welmenex.android.ui.activities

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.welmenex.android.R
import app.welmenex.android.databinding.ActivityAuthBinding
import app.welmenex.android.network.API
import app.welmenex.android.services.LoginService
import app.welmenex.android.ui.fragments.GettingStartedFragment
import app.welmenex.android.ui.fragments.MyAppsFragment
import app.welmenex.android.utililty.Prefs

class AuthActivity : AppCompatActivity() {

    private lateinit var mBinding: ActivityAuthBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_auth)

        val token = Prefs.getString(this, "admin_token")
        API.AMSAdminToken = token

        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // With an empty token nothing has been saved yet, so the getting-started screen is added.
        // Otherwise MyAppsFragment replaces whatever the container holds.
        if (token.isEmpty())
            fragmentTransaction.add(R.id.container, GettingStartedFragment())
            else fragmentTransaction.replace(R.id.container, MyAppsFragment())
        // The transaction is always built but only committed on first creation. After recreation
        // the fragment manager restores the fragment that was already there, and committing again
        // would place a second copy in the container.
        if (savedInstanceState == null) fragmentTransaction.commit()
    }

     fun startService(){
        val serviceIntent = Intent(this, LoginService::class.java)
        startForegroundService(serviceIntent)
    }

    override fun onDestroy() {
        val serviceIntent = Intent(this, LoginService::class.java)
        if (isMyServiceRunning(LoginService::class.java)){
            stopService(serviceIntent)
        }
        super.onDestroy()
    }

    /**
     * Matches by fully qualified class name against the services the system reports as running. It
     * returns true on the first match and false if there are none.
     */
    private fun isMyServiceRunning(serviceClass: Class<*>): Boolean {
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Integer.MAX_VALUE asks for as many running services as the system will return, so the
        // search is not cut short by a small limit.
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }
}

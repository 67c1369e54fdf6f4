/*
 * Runs as a foreground service that waits on a Pusher channel for an admin access token.
 * onStartCommand opens the socket through setupSocket and then posts the ongoing notification with
 * startForeground. The first event on the channel stores the token in API.AMSAdminToken and Prefs,
 * leaves the foreground state, disconnects, and opens AuthActivity in a fresh task. onDestroy
 * disconnects any connection that remains, and binding returns a local binder that exposes the
 * service instance.
 */
package app.welmenex.android.services

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Binder
import android.os.IBinder
import android.provider.Settings
import android.util.Log

import app.welmenex.android.R
import app.welmenex.android.network.API
import app.welmenex.android.network.models.pusherResponse.PusherResponse
import app.welmenex.android.ui.activities.AuthActivity
import app.welmenex.android.utililty.Prefs

import com.google.gson.Gson
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.channel.ChannelEventListener
import com.pusher.client.channel.PusherEvent
import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionState
import com.pusher.client.connection.ConnectionStateChange

class LoginService : Service() {

    private val mBinder = MyLocalBinder()
    /**
     * This field lets onDestroy and a repeated setupSocket disconnect the previous client; it
     * stays null until setupSocket first runs.
     */
    private var pusher: Pusher? = null

    override fun onBind(intent: Intent?): IBinder {
        return mBinder
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.e(LoginService::class.java.name, "Inside the Login Service----------")
        // The socket is opened before startForeground, and each start command replaces the
        // connection.
        setupSocket()
        val notificationChannel = NotificationChannel(
            "Foreground Service ID",
            "Foreground Service ID",
            NotificationManager.IMPORTANCE_LOW,
        )
        getSystemService(NotificationManager::class.java).createNotificationChannel(
            notificationChannel
        )

        val notification = Notification.Builder(applicationContext, "Foreground Service ID")
        notification.setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_main))
        notification.setSmallIcon(R.mipmap.ic_launcher_main)
        notification.setContentTitle(resources.getString(R.string.app_name))
        notification.setContentText("Running...")
        notification.setSubText("")
        notification.setAutoCancel(true)
        notification.setChannelId("Foreground Service ID")
        // The id is fixed at 1, so repeated starts update the same ongoing notification instead of
        // adding another.
        startForeground(1, notification.build())
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        pusher?.disconnect()
        super.onDestroy()
    }

    private fun stopForegroundService() {
        stopForeground(true)
    }

    @SuppressLint("HardwareIds")
    private fun setupSocket() {
        val options = PusherOptions()
        options.setCluster("mt1")
        options.setWssPort(API.LOGIN_PUSHER_WSS_PORT)
        options.setWsPort(API.LOGIN_PUSHER_WS_PORT)
        options.setEncrypted(API.LOGIN_PUSHER_ENCRYPTED)
        options.setHost(API.LOGIN_PUSHER_HOST)
        // Disconnecting the earlier client first keeps a repeated start from leaving two live
        // connections.
        this.pusher?.disconnect()
        val pusher = Pusher(API.LOGIN_PUSHER_KEY, options)
        this.pusher = pusher
        pusher.connect(object : ConnectionEventListener {
            override fun onConnectionStateChange(change: ConnectionStateChange) {
                println("State_changed_to " + change.currentState + " from " + change.previousState)
                // On entering RECONNECTING, the listener calls connect again on the same client.
                if (change.currentState == ConnectionState.RECONNECTING) {
                    pusher.connect()
                }
            }

            override fun onError(message: String?, code: String?, e: Exception?) {
                println("There was a problem connecting! $message, $code")
                e?.printStackTrace()
                // Only the error code string "4009" triggers a new connect; any other error is
                // only printed.
                if (code == "4009") {
                    pusher.connect()
                }
            }
        }, ConnectionState.ALL)
        pusher.connect()
        // The channel name is the fixed prefix plus this device's ANDROID_ID, so each device
        // listens on its own channel.
        val channel = pusher.subscribe("ObvoMex" + Settings.Secure.getString(
            applicationContext.contentResolver,
            Settings.Secure.ANDROID_ID
        ), object : ChannelEventListener {
            override fun onSubscriptionSucceeded(channelName: String) {
                println("Subscribed_to_channel: $channelName")
            }

            override fun onEvent(event: PusherEvent?) {
                Log.e("DataFromSocket", event.toString())
            }
        })
        // bindGlobal receives every event on the channel whatever its name, and each one is
        // treated as the login response.
        channel.bindGlobal {
            try {
                val res = it.data.toString()
                val response = Gson().fromJson(res, PusherResponse::class.java)
                // Only whether a token arrived is logged, never the token itself.
                Log.e("Pusher Response ----- ", if (response?.token?.accessToken.isNullOrEmpty()) "" else "token received")
                stopForegroundService()
                pusher.disconnect()
                val intent = Intent(applicationContext, AuthActivity::class.java).apply {
                    // CLEAR_TASK together with NEW_TASK makes AuthActivity the only activity in a
                    // new task, and NEW_TASK is also required to start an activity from a service.
                    this.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                }
                // A null response or a missing token stores an empty string, and navigation still
                // goes ahead.
                API.AMSAdminToken = response?.token?.accessToken ?: ""
                Prefs.saveString(this, "admin_token", API.AMSAdminToken)
                startActivity(intent)
            } catch (e: Exception) {
                // A parse failure lands here before stopForeground runs, so the service stays
                // connected and no navigation happens.
                e.printStackTrace()
            }
        }
    }

    /**
     * onBind returns this binder, so a client bound in the same process can reach the service
     * instance directly.
     */
    inner class MyLocalBinder : Binder() {
        fun getService() = this@LoginService
    }
}

/*
 * Shows each incoming push message as a system notification on one fixed channel and plays the
 * default notification sound. onMessageReceived logs the message and hands it to sendNotification,
 * and both wrap their work in try/catch, so any failure is only logged. onNewToken only logs the
 * new token.
 */
package app.welmenex.android.services

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.util.Log

import androidx.core.app.NotificationCompat

import app.welmenex.android.R

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class CustomFirebaseService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Log.e("MessageNotification", remoteMessage.toString())
        Log.e("MessageNotification", remoteMessage.notification?.body.toString())
        try {
            sendNotification(remoteMessage)
        } catch (e: Exception) {
            Log.e("Error", e.message.toString())
        }
    }

    @SuppressLint("LaunchActivityFromNotification")
    private fun sendNotification(remoteMessage: RemoteMessage) {
        try {
            // A message without a notification payload throws here; the outer catch logs it and no
            // notification is shown.
            val title: String? = remoteMessage.notification!!.title
            val body: String? = remoteMessage.notification!!.body
            val channelID = "my_channel_01"
            val mBuilder = NotificationCompat.Builder(applicationContext, channelID)
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_main))
            mBuilder.setSmallIcon(R.mipmap.ic_launcher_main)
            mBuilder.setContentTitle(title)
            mBuilder.setContentText(body)
            mBuilder.setSubText("")
            mBuilder.setAutoCancel(true)
            mBuilder.setChannelId(channelID)
            try {
                // The sound is played apart from the notification, so a failure here is printed
                // and the notification is still posted.
                val notification: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val r = RingtoneManager.getRingtone(applicationContext, notification)
                r.play()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // The channel is created again on every message so that it exists before notify;
            // creating an existing channel id does not make a duplicate.
            val channel = NotificationChannel(
                channelID,
                "title",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(channel)
            // The id is the current time in milliseconds cut to an Int, so successive messages
            // usually get different ids and do not replace each other.
            notificationManager.notify(
                System.currentTimeMillis().toInt(),
                mBuilder.build()
            )
        } catch (e: Exception) {
            Log.e("Error", e.message.toString())
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        try {
            Log.e("Token", token)
        } catch (e: Exception) {
            Log.e("Error", e.message.toString())
        }
    }
}

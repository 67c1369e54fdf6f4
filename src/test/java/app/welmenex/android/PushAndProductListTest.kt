/*
 * Checks two outputs of the app: the notification posted when a Firebase message arrives, and the
 * product rows that AMSProductListAdapter renders in list and grid modes. The product test feeds
 * three products through PagingData into a RecyclerView and serves the first product's image from
 * a MockWebServer. It then reads the bound views back by id.
 */
package app.welmenex.android

import androidx.appcompat.app.AppCompatActivity
import android.app.Notification
import android.app.NotificationManager
import android.graphics.Color
import android.os.Bundle
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.welmenex.android.services.CustomFirebaseService
import com.google.firebase.messaging.RemoteMessage
import com.obvomex.baselibrary.R
import com.obvomex.baselibrary.custompost.AMSPostListValue
import com.obvomex.baselibrary.custompost.AMSProductListAdapter
import androidx.paging.PagingData
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PushAndProductListTest {

    @Test fun pushMessageWithNotificationPostsIt() {
        val service = Robolectric.buildService(CustomFirebaseService::class.java).create().get()
        // A message without notification keys must post nothing; only the second message, with its
        // title and body, may post, and single() enforces this.
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("google.message_id", "m0") }))
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("google.message_id", "m1"); putString("gcm.n.e", "1")
            putString("gcm.n.title", "Sale"); putString("gcm.n.body", "Today only")
        }))
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("Sale", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Today only", notification.extras.getString(Notification.EXTRA_TEXT))
        assertEquals("my_channel_01", notification.channelId)
    }

    @Test fun productRowsInListAndGrid() {
        val server = MockWebServer()
        // Only one image reply is queued: the launcher icon's bytes, served as the first product's
        // image.
        server.enqueue(MockResponse().setBody(Buffer().write(File("src/main/res/mipmap/ic_launcher_main.png").readBytes())))
        val products = listOf(
            AMSPostListValue(1, "<b>Shoe</b>", server.url("/shoe.png").toString(), true, "simple", 5, "$", "10", "8", true, 3, "4.5"),
            AMSPostListValue(2, "Hat", null, false, "simple", 0, "$", "5"),
            AMSPostListValue(3, "Coat", null, false, "variable", 2, "$", "9", "7", false)
        )
        for (grid in listOf(false, true)) {
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            val clicked = mutableListOf<AMSPostListValue>()
            val adapter = AMSProductListAdapter(activity, grid) { clicked += it }
            val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
            // The list is 3000 pixels high, so all three rows are laid out at once.
            activity.setContentView(list, ViewGroup.LayoutParams(-1, 3000))
            adapter.submitData(activity.lifecycle, PagingData.from(products))
            waitUntil("rows") { list.childCount == 3 }
            fun row(i: Int) = list.getChildAt(i)
            fun text(i: Int, id: Int) = row(i).findViewById<TextView>(id).text
            fun shown(i: Int, id: Int) = row(i).findViewById<View>(id).visibility

            // HTML in the title is rendered as text, so the bold tags vanish.
            assertEquals("Shoe", text(0, R.id.postDescView).toString())
            assertEquals("5 In stock", text(0, R.id.tv_stock).toString())
            // Stock above zero shows as the count plus In stock in green, while zero shows Out of
            // stock in red.
            assertEquals(Color.parseColor("#58D16C"), row(0).findViewById<TextView>(R.id.tv_stock).currentTextColor)
            assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(shown(0, R.id.rl_cart), shown(0, R.id.img_post_star)))
            // With two prices, the first is struck through and followed by the second, so 10 and 8
            // become $10 $8 with one strikethrough span.
            val price = text(0, R.id.postDateView) as Spanned
            assertEquals("$10 $8", price.toString())
            assertEquals(1, price.getSpans(0, price.length, StrikethroughSpan::class.java).size)
            assertEquals("(3)", text(0, R.id.tv_rating_count).toString())
            assertEquals(4.5f, row(0).findViewById<RatingBar>(R.id.rb_product_rating).rating)

            assertEquals("Out of stock", text(1, R.id.tv_stock).toString())
            assertEquals(Color.RED, row(1).findViewById<TextView>(R.id.tv_stock).currentTextColor)
            assertEquals(listOf(View.INVISIBLE, View.GONE), listOf(shown(1, R.id.rl_cart), shown(1, R.id.img_post_star)))
            assertEquals("$5", text(1, R.id.postDateView).toString())

            // A variable product hides the cart even with a stock of 2 and shows only its first
            // price.
            assertEquals(View.INVISIBLE, shown(2, R.id.rl_cart))
            assertEquals("$9", text(2, R.id.postDateView).toString())

            // A row click hands its product to the callback.
            row(2).performClick()
            assertEquals(listOf(products[2]), clicked)
            // The image checks run in list mode only.
            if (grid) continue
            waitUntil("image") { row(0).findViewById<ImageView>(R.id.postImageView).drawable != null }
            val holder = list.getChildViewHolder(row(0)) as AMSProductListAdapter.CustomViewHolder
            // Rebinding the holder to the product without an image must clear the image loaded for
            // the first product.
            adapter.bindViewHolder(holder, 1)
            assertEquals(null, holder.postImageView.drawable)
        }
        // The first recorded request is the fetch of the first product's image.
        assertTrue(server.takeRequest().path == "/shoe.png")
        server.shutdown()
    }
}

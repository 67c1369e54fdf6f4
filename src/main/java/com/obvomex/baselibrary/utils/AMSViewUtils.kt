/*
 * Fetches a remote image on a new thread and hands the decoded bitmap back to the view's UI thread
 * through post.
 */
package com.obvomex.baselibrary.utils

import android.content.Context
import android.graphics.BitmapFactory
import android.widget.ImageView
import java.net.URL
import kotlin.concurrent.thread

object AMSViewUtils {

    /**
     * Loads the image at url into the view off the main thread. A recycled view keeps only the
     * image of the url it was last given.
     */
    fun setImage(context: Context, url: String, imageView: ImageView) {
        imageView.tag = url
        thread {
            val bitmap = try {
                URL(url).openStream().use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                // Any stream or decode error leaves the view's current image in place, and a null
                // decode result is handled the same way.
                null
            }
            if (bitmap != null) imageView.post { if (imageView.tag == url) imageView.setImageBitmap(bitmap) }
        }
    }
}

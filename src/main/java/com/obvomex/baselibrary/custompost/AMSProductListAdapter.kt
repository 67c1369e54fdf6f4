/*
 * A paged RecyclerView adapter that shows product entries as grid or list cells.
 * onCreateViewHolder picks one layout from isGrid for the whole adapter. onBindViewHolder fills a
 * holder's views from the item at that position and sends taps to onItemClicked.
 * DataDifferentiator lets the paging library match items by itemId and rebind a row only when the
 * item no longer equals its old value. Holders are reused, so the image, featured star, cart and
 * stock views are set on both branches of each check.
 */
package com.obvomex.baselibrary.custompost

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.baselibrary.R
import com.obvomex.baselibrary.utils.AMSViewUtils

class AMSProductListAdapter(
    var context: Context,
    private val isGrid : Boolean,
    private val onItemClicked:(value: AMSPostListValue)-> Unit)
    : PagingDataAdapter<AMSPostListValue, AMSProductListAdapter.CustomViewHolder>(DataDifferentiator) {

    @SuppressLint("UseCompatLoadingForDrawables", "SetTextI18n")
    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {

        // getItem returns null for a placeholder that has not loaded yet, and the non-null
        // assertion requires that no such position is bound here.
        val currentItem = getItem(position)!!
        // The listener is set again on every bind so that, after reuse, it captures the item now
        // at this position.
        holder.gridViewItems.setOnClickListener {
            onItemClicked(currentItem)
        }

        if (currentItem.itemTitle != null) {
            holder.postDescView.text =
                Html.fromHtml(
                    currentItem.itemTitle,
                    Html.FROM_HTML_MODE_COMPACT
                )
        }
        if (currentItem.itemImageUrl != null) AMSViewUtils.setImage(
            context,
            currentItem.itemImageUrl,
            holder.postImageView
        ) else {
            // Clearing the tag and the drawable stops a reused view from keeping the previous
            // product's image.
            holder.postImageView.tag = null
            holder.postImageView.setImageDrawable(null)
        }

        val isFeatured = currentItem.isFeatured
        if (isFeatured) {
            holder.isFeatureImage.visibility = View.VISIBLE
        } else {
            holder.isFeatureImage.visibility = View.GONE
        }

        //Cart Visibility
        if (currentItem.stockQuantity != 0) {
            // The cart shows only for in-stock items whose type is exactly "simple". For example,
            // stockQuantity 3 with type "variable" gives INVISIBLE, which keeps the layout space,
            // unlike GONE.
            if (currentItem.type.isNullOrEmpty() == false && currentItem.type == "simple")
                holder.cartLayout.visibility = View.VISIBLE
            else
                holder.cartLayout.visibility = View.INVISIBLE
        } else {
            holder.cartLayout.visibility = View.INVISIBLE
        }

        //Stock Visibility
        if (currentItem.stockQuantity == 0) {
            holder.stockText.setText(R.string.out_of_stock)
            holder.stockText.setTextColor(Color.parseColor("#ff0000"))
            holder.stockLayout.background =
                context.resources.getDrawable(R.drawable.out_of_stock_background)
        } else {
            // A nonzero count is shown as the number, a space and the in_stock string, for example
            // 5 becomes "5 " followed by that string, in green.
            holder.stockText.text =
                currentItem.stockQuantity.toString() + " " + this.context.resources.getString(R.string.in_stock)
            holder.stockText.setTextColor(Color.parseColor("#58D16C"))
            holder.stockLayout.background =
                context.resources.getDrawable(R.drawable.in_stock_background)
        }

        // Price
        if (currentItem.salePrice.isNullOrEmpty() == false) {
            if (currentItem.onSale) {
                // An item on sale with a sale price shows the regular price struck through in
                // grey, then the sale price in black. For example, symbol "$", price "20" and
                // salePrice "15" give a struck "$20" followed by " $15".
                holder.productPrice.text = Html.fromHtml("<s><font color='#a1a1a1'>"
                        + currentItem.currencySymbol + currentItem.price + "</font></s>" + "<font color='#000000'> "
                        + currentItem.currencySymbol + currentItem.salePrice+ "</font>", Html.FROM_HTML_MODE_COMPACT)
            } else {
                // Without a sale price, or when not on sale, only the regular price is shown.
                holder.productPrice.text = Html.fromHtml("<font color='#000000'>"
                        + currentItem.currencySymbol + currentItem.price + "</font>", Html.FROM_HTML_MODE_COMPACT)
            }
        } else {
            holder.productPrice.text = Html.fromHtml("<font color='#000000'>"
                    + currentItem.currencySymbol + currentItem.price + "</font>", Html.FROM_HTML_MODE_COMPACT)
        }

        // Rating
        val ratingCount = currentItem.ratingCount.toString()
        if (!ratingCount.isEmpty()) {
            // The count is wrapped in parentheses, so 12 is shown as "(12)".
            holder.ratingCount.text = "("+currentItem.ratingCount+")"
        }

        val review = currentItem.reviews
        if (!review.isNullOrEmpty()) {
            // reviews is a string parsed with toFloat, so a non-numeric value throws
            // NumberFormatException.
            holder.ratingBar.rating = review.toFloat()
        }
    }

    class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val postDescView = itemView.findViewById<TextView>(R.id.postDescView)
        /**
         * The price text is written to the view with id postDateView.
         */
        val productPrice = itemView.findViewById<TextView>(R.id.postDateView)
        val postImageView = itemView.findViewById<ImageView>(R.id.postImageView)
        val gridViewItems = itemView.findViewById<RelativeLayout>(R.id.grid_view_items)
        val isFeatureImage = itemView.findViewById<ImageView>(R.id.img_post_star)
        val stockLayout = itemView.findViewById<LinearLayout>(R.id.ll_stock_update)
        val stockText = itemView.findViewById<TextView>(R.id.tv_stock)
        val cartLayout = itemView.findViewById<RelativeLayout>(R.id.rl_cart)
        val ratingCount = itemView.findViewById<TextView>(R.id.tv_rating_count)
        var ratingBar = itemView.findViewById<RatingBar>(R.id.rb_product_rating)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        // viewType is not used, so every row gets the layout fixed by isGrid at construction.
        if (isGrid) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.menu_product_grid, parent, false)
            return CustomViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.menu_product_list, parent, false)
            return CustomViewHolder(view)
        }
    }

    /**
     * areItemsTheSame compares itemId to track an item across pages and moves. areContentsTheSame
     * uses equals, and false makes the row rebind.
     */
    object DataDifferentiator : DiffUtil.ItemCallback<AMSPostListValue>() {
        override fun areItemsTheSame(oldItem: AMSPostListValue, newItem: AMSPostListValue): Boolean {
            return oldItem.itemId == newItem.itemId
        }

        override fun areContentsTheSame(oldItem: AMSPostListValue, newItem: AMSPostListValue): Boolean {
            return oldItem == newItem
        }
    }
}

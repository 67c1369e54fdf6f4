/*
 * Custom view wrapping ams_my_app: a RecyclerView fed by a PagingDataAdapter, plus buttons that
 * only call the listener. The layout mode changes only when the host calls updateListView or
 * updateGridView, which also hand over the data. The view-type button only asks the listener to
 * make that call. Tapping a row passes that row's app to the listener.
 */
package com.obvomex.baselibrary.myapp

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.baselibrary.R

/**
 * The admin's apps as a list or a grid, with search, create, logout and skip controls that call
 * the listener.
 */
class AMSMyApp(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Null until setListener is called, so clicks before then do nothing.
     */
    private var listener: AMSMyAppListener? = null
    /**
     * The current mode, which also picks the row layout through getItemViewType.
     */
    private var isGrid = false
    private val appsAdapter = AppsAdapter()
    private val recyclerView: RecyclerView
    private val viewTypeButton: Button

    init {
        orientation = VERTICAL
        // Inflates ams_my_app into this view; this must happen before the lookups below.
        inflate(context, R.layout.ams_my_app, this)
        recyclerView = findViewById(R.id.rv_apps)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = appsAdapter
        viewTypeButton = findViewById(R.id.btn_view_type)
        val searchText = findViewById<EditText>(R.id.et_search)

        // The list is refreshed after a search or close so that the new search text is read
        findViewById<View>(R.id.btn_search).setOnClickListener {
            listener?.onSearchClicked(searchText.text.toString())
            // refresh invalidates the current paging source, so a new one loads from its first
            // page.
            appsAdapter.refresh()
        }
        findViewById<View>(R.id.btn_close_search).setOnClickListener {
            searchText.setText("")
            listener?.onCloseSearch()
            appsAdapter.refresh()
        }
        // For example, in list mode this calls setupGridView; isGrid only flips later, inside
        // show.
        viewTypeButton.setOnClickListener { if (isGrid) listener?.setupListView() else listener?.setupGridView() }
        findViewById<View>(R.id.btn_create).setOnClickListener { listener?.onCreateButtonClicked() }
        findViewById<View>(R.id.btn_logout).setOnClickListener { listener?.onLogoutClicked() }
        findViewById<View>(R.id.btn_skip).setOnClickListener { listener?.onSkipButtonClicked() }
    }

    fun setListener(listener: AMSMyAppListener) {
        this.listener = listener
    }

    suspend fun updateListView(data: PagingData<AMSAllAppValue>) = show(false, data)

    suspend fun updateGridView(data: PagingData<AMSAllAppValue>) = show(true, data)

    private suspend fun show(grid: Boolean, data: PagingData<AMSAllAppValue>) {
        // A call with the current mode only submits the data and keeps the layout manager.
        if (grid != isGrid) {
            isGrid = grid
            recyclerView.layoutManager = if (grid) GridLayoutManager(context, 2) else LinearLayoutManager(context)
            viewTypeButton.setText(if (grid) R.string.list else R.string.grid)
        }
        // submitData suspends until newer data is submitted or the coroutine is cancelled.
        appsAdapter.submitData(data)
    }

    private inner class AppsAdapter : PagingDataAdapter<AMSAllAppValue, AppHolder>(AppDiff) {

        /**
         * 1 selects the grid row layout and 0 the list row layout.
         */
        override fun getItemViewType(position: Int) = if (isGrid) 1 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppHolder {
            val layout = if (viewType == 1) R.layout.ams_my_app_grid_row else R.layout.ams_my_app_list_row
            return AppHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
        }

        override fun onBindViewHolder(holder: AppHolder, position: Int) {
            // null means the item at this position is not loaded yet, so the row is not bound.
            val item = getItem(position) ?: return
            holder.appName.text = item.app_name
            // The listener gets the whole app value, credentials included.
            holder.itemView.setOnClickListener { listener?.loadApp(item) }
        }
    }

    private class AppHolder(view: View) : RecyclerView.ViewHolder(view) {
        val appName: TextView = view.findViewById(R.id.tv_app_name)
    }

    private object AppDiff : DiffUtil.ItemCallback<AMSAllAppValue>() {
        /**
         * Same app means same client_id, so two null ids also count as the same app.
         */
        override fun areItemsTheSame(oldItem: AMSAllAppValue, newItem: AMSAllAppValue) = oldItem.client_id == newItem.client_id
        /**
         * Uses data-class equality, so a change in any field rebinds the row.
         */
        override fun areContentsTheSame(oldItem: AMSAllAppValue, newItem: AMSAllAppValue) = oldItem == newItem
    }
}

/*
 * Callbacks that a my-apps screen sends to its host: picking an app, search, layout switches,
 * skip, create and logout.
 */
package com.obvomex.baselibrary.myapp

interface AMSMyAppListener {
    fun loadApp(amsItem: AMSAllAppValue)
    fun onCloseSearch()
    fun onCreateButtonClicked()
    fun onLogoutClicked()
    fun onSearchClicked(text: String)
    fun onSkipButtonClicked()
    fun setupGridView()
    fun setupListView()
}

/*
 * Custom webview reply holding optional content text.
 */
package app.welmenex.android.network.models.customApi.webview

data class CustomApiWebview(val content: String?)

/*
 * Custom menu, parsed from a JSON array of title and address entries.
 */
package app.welmenex.android.network.models.customMenu

class CustomMenu : ArrayList<CustomMenuItem>()

data class CustomMenuItem(val title: String?, val url: String?)

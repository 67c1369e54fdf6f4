/*
 * Custom page list, parsed from a JSON array of id and title objects.
 */
package app.welmenex.android.network.models.customApi.pages

class CustomPageList : ArrayList<CustomPageListItem>()

data class CustomPageListItem(val id: Int, val title: String?)

/*
 * Pages list, parsed from a JSON array of id and title objects.
 */
package app.welmenex.android.network.models.pagesData

class PagesData : ArrayList<PagesDataItem>()

data class PagesDataItem(val id: Int, val title: String?)

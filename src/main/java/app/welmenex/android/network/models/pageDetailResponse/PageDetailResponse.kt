/*
 * Page details, parsed from a JSON array of id and title objects.
 */
package app.welmenex.android.network.models.pageDetailResponse

class PageDetailResponse : ArrayList<PageDetailResponseItem>()

data class PageDetailResponseItem(val id: Int, val title: String?)

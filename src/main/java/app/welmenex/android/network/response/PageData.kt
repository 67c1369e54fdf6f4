/*
 * Carries a paging request's limit, page and role; page is typed Any.
 */
package app.welmenex.android.network.response

data class PageData(
        val limit: Int,
        val page: Any,
        val role: Int
)

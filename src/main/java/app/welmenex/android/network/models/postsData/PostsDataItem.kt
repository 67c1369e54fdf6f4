/*
 * One post row; RelatedPostPagingSource maps it to an AMSPostListValue.
 */
package app.welmenex.android.network.models.postsData

data class PostsDataItem(val id: Int, val title: String?)

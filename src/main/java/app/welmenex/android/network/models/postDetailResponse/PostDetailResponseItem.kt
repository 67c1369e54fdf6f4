/*
 * One post with an id and an optional title; it is also the whole reply of getCustomMediaData.
 */
package app.welmenex.android.network.models.postDetailResponse

data class PostDetailResponseItem(val id: Int, val title: String?)

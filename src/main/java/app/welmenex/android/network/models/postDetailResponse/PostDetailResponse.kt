/*
 * Post details as a list of PostDetailResponseItem, parsed from a JSON array.
 */
package app.welmenex.android.network.models.postDetailResponse

class PostDetailResponse : ArrayList<PostDetailResponseItem>()

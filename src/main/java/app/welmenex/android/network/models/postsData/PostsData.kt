/*
 * Posts list, parsed from a JSON array and used for both blogs and related posts.
 */
package app.welmenex.android.network.models.postsData

class PostsData : ArrayList<PostsDataItem>()

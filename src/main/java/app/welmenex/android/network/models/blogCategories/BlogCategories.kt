/*
 * Blog category list, parsed from a JSON array of id and name objects.
 */
package app.welmenex.android.network.models.blogCategories

class BlogCategories : ArrayList<BlogCategoriesItem>()

data class BlogCategoriesItem(val id: Int, val name: String?)

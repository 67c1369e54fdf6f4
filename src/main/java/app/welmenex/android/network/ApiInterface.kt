/*
 * Retrofit description of the backend endpoints, built by RemoteDataSource and handed to
 * repositories. Most methods take the full address as @Url, which replaces the base URL, and take
 * their headers from getHeaders. A method returning a plain model throws HttpException on a
 * non-2xx reply, and safeApiCall turns that into a Failure. fetchApps instead returns the raw
 * Response, so its caller checks the code. Bodies are string maps that Gson sends as flat JSON
 * objects, and query-map values are sent through toString, e.g. page 2 becomes page=2.
 */
package app.welmenex.android.network

import app.welmenex.android.network.models.adminLogout.EmptyClass
import app.welmenex.android.network.models.asyncDashboard.DashboardData
import app.welmenex.android.network.models.authCookies.AuthCookiesData
import app.welmenex.android.network.models.blogCategories.BlogCategories
import app.welmenex.android.network.models.changePassword.ChangePasswordData
import app.welmenex.android.network.models.customApi.pages.CustomPageList
import app.welmenex.android.network.models.customApi.webview.CustomApiWebview
import app.welmenex.android.network.models.customMenu.CustomMenu
import app.welmenex.android.network.models.defaultData.DefaultData
import app.welmenex.android.network.models.forgotPassword.ForgotPasswordData
import app.welmenex.android.network.models.login.LoginData
import app.welmenex.android.network.models.login.VerifyUserData
import app.welmenex.android.network.models.pageDetailResponse.PageDetailResponse
import app.welmenex.android.network.models.pagesData.PagesData
import app.welmenex.android.network.models.postDetailResponse.PostDetailResponse
import app.welmenex.android.network.models.postDetailResponse.PostDetailResponseItem
import app.welmenex.android.network.models.postsData.PostsData
import app.welmenex.android.network.models.userProfile.UserProfileData
import app.welmenex.android.network.response.AllAppsResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface ApiInterface {

    @GET
    suspend fun getDefaultData(@Url url: String, @HeaderMap headers: HashMap<String, String>): DefaultData

    @GET
    suspend fun getAsyncDashboard(@Url url: String, @HeaderMap headers: HashMap<String, String>): DashboardData

    /**
     * This relative path is resolved against the base URL the API was built with, and the map
     * entries become query parameters such as page=1&limit=20&search=.
     */
    @GET(ApiInventory.ALL_APPS)
    suspend fun fetchApps(@HeaderMap headers: HashMap<String, String>, @QueryMap map: HashMap<String, Any>): Response<AllAppsResponse>

    /**
     * Also a relative path; the reply is parsed into EmptyClass and so is not used.
     */
    @POST(ApiInventory.ADMIN_LOGOUT)
    suspend fun performAdminLogout(@HeaderMap headers: HashMap<String, String>): EmptyClass

    /**
     * The reply only says whether the user exists.
     */
    @POST
    suspend fun verifyUser(@Url url: String, @HeaderMap headers: HashMap<String, String>, @Body body: HashMap<String, String>): VerifyUserData

    @POST
    suspend fun login(@Url url: String, @HeaderMap headers: HashMap<String, String>, @Body body: HashMap<String, String>): LoginData

    /**
     * Registration is parsed the same way as login, into LoginData with a token.
     */
    @POST
    suspend fun registerUser(@Url url: String, @HeaderMap headers: HashMap<String, String>, @Body body: HashMap<String, String>): LoginData

    @POST
    suspend fun forgotPassword(@Url url: String, @HeaderMap headers: HashMap<String, String>, @Body body: HashMap<String, String>): ForgotPasswordData

    @GET
    suspend fun getUserProfile(@Url url: String, @HeaderMap headers: HashMap<String, String>): UserProfileData

    @POST
    suspend fun editUserProfile(@Url url: String, @HeaderMap headers: HashMap<String, String>, @Body body: HashMap<String, String>): UserProfileData

    @POST
    suspend fun changePassword(@Url url: String, @HeaderMap headers: HashMap<String, String>, @Body body: HashMap<String, String>): ChangePasswordData

    /**
     * A DELETE request whose reply is parsed as a user profile.
     */
    @DELETE
    suspend fun deleteUser(@Url url: String, @HeaderMap headers: HashMap<String, String>): UserProfileData

    @GET
    suspend fun getAuthCookies(@Url url: String, @HeaderMap headers: HashMap<String, String>): AuthCookiesData

    /**
     * menuType is appended as the menu_type query parameter, after any query already in url.
     */
    @GET
    suspend fun getMenuData(@Url url: String, @HeaderMap headers: HashMap<String, String>, @Query("menu_type") menuType: String): CustomMenu

    @GET
    suspend fun getCustomDataWebview(@Url url: String, @HeaderMap headers: HashMap<String, String>): CustomApiWebview

    @GET
    suspend fun getPageDetails(@Url url: String, @HeaderMap headers: HashMap<String, String>, @QueryMap map: HashMap<String, Any>): PageDetailResponse

    /**
     * Post details come back as a list, while getCustomMediaData parses a single item of the same
     * type.
     */
    @GET
    suspend fun getPostDetails(@Url url: String, @HeaderMap headers: HashMap<String, String>, @QueryMap map: HashMap<String, Any>): PostDetailResponse

    @GET
    suspend fun getCustomMediaData(@Url url: String, @HeaderMap headers: HashMap<String, String>): PostDetailResponseItem

    @GET
    suspend fun getRelatedPosts(@Url url: String, @HeaderMap headers: HashMap<String, String>, @QueryMap map: HashMap<String, Any>): PostsData

    @GET
    suspend fun getAllBlogs(@Url url: String, @HeaderMap headers: HashMap<String, String>, @QueryMap map: HashMap<String, Any>): PostsData

    @GET
    suspend fun getAllPages(@Url url: String, @HeaderMap headers: HashMap<String, String>): PagesData

    /**
     * Same list as getAllPages, but with paging values in the query map.
     */
    @GET
    suspend fun getPaginatedPages(@Url url: String, @HeaderMap headers: HashMap<String, String>, @QueryMap map: HashMap<String, Any>): PagesData

    /**
     * Same list type, with the search terms in the query map.
     */
    @GET
    suspend fun getPagesSearchData(@Url url: String, @HeaderMap headers: HashMap<String, String>, @QueryMap map: HashMap<String, Any>): PagesData

    @GET
    suspend fun getAllBlogCategories(@Url url: String, @HeaderMap headers: HashMap<String, String>): BlogCategories

    /**
     * Here blog categories are parsed as a CustomPageList, unlike getAllBlogCategories.
     */
    @GET
    suspend fun getBlogCategories(@Url url: String, @HeaderMap headers: HashMap<String, String>): CustomPageList

    @GET
    suspend fun getCustomPageListData(@Url url: String, @HeaderMap headers: HashMap<String, String>): CustomPageList
}

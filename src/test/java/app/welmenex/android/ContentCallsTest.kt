/*
 * Drives each repository, view model and paging source against a MockWebServer, and checks both
 * what comes back and the request that went out. Every case goes through call, which queues one
 * reply and runs the code with the server URL. It then checks the result, followed by the path,
 * query, method, client headers, bearer token and JSON body of the single recorded request. View
 * model results are read through await, which spins the main looper until the LiveData emits.
 */
package app.welmenex.android

import androidx.lifecycle.LiveData
import androidx.paging.PagingSource.LoadParams.Append
import androidx.paging.PagingSource.LoadParams.Refresh
import androidx.paging.PagingSource.LoadResult.Page
import app.welmenex.android.network.API
import app.welmenex.android.network.ApiInterface
import app.welmenex.android.network.RemoteDataSource
import app.welmenex.android.network.Resource.Failure
import app.welmenex.android.network.Resource.Success
import app.welmenex.android.network.models.postsData.PostsDataItem
import app.welmenex.android.repository.*
import app.welmenex.android.ui.pagingSources.*
import app.welmenex.android.ui.viewmodel.*
import com.google.gson.Gson
import com.obvomex.baselibrary.custompost.AMSPostListValue
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Replies are written in the compact form Gson prints, because the default check compares the
 * reply text with the result serialized back to JSON.
 */
private const val LIST = """[{"id":1,"title":"a"},{"id":2,"title":"b"}]"""
private const val MSG = """{"message":"m"}"""
private const val EMAIL = """{"email":"e"}"""

@RunWith(RobolectricTestRunner::class)
class ContentCallsTest {
    private val server = MockWebServer()
    /**
     * The API is built against the server root, yet each case still hands its code the full URL of
     * the endpoint.
     */
    private val api = RemoteDataSource().buildApi(ApiInterface::class.java, server.url("/").toString())
    /**
     * These values are the client_id and client_secret headers that call expects by default.
     */
    init { API.AMS_CLIENT_ID = "cid"; API.AMS_CLIENT_SECRET = "cs" }
    @After fun stop() = server.shutdown()

    /**
     * Builds a key for comparing URLs whatever the order of their query parameters: the path
     * followed by the sorted names with their values, so /menu?menu_type=main becomes
     * /menu[menu_type=[main]].
     */
    private fun HttpUrl.key() = encodedPath + queryParameterNames.sorted().map { "$it=${queryParameterValues(it)}" }

    /**
     * Collects every non-null value the LiveData emits and returns the first, after the looper has
     * run until one arrived.
     */
    private fun <T> LiveData<T>.await(): T {
        val got = mutableListOf<T>()
        observeForever { if (it != null) got += it }
        waitUntil("result") { got.isNotEmpty() }
        return got[0]
    }

    /**
     * path may carry a query, but only its path part is given to run, so the query must be added
     * by the code under test. A null token means no Authorization header is expected, and a null
     * sent skips the body check. The default check unwraps a Success and compares its value, as
     * JSON, with reply.
     */
    private fun call(
        path: String, reply: String, method: String = "GET", sent: Map<String, String>? = null,
        token: String? = null, cid: String = "cid", code: Int = 200,
        check: (Any?) -> Unit = { assertEquals(reply, Gson().toJson((it as? Success<*>)?.value ?: it)) },
        run: (String) -> Any?
    ) {
        // Queued before run, because the code under test sends its request inside run.
        server.enqueue(MockResponse().setResponseCode(code).setBody(reply))
        check(run(server.url(path.substringBefore('?')).toString()))
        val q = server.takeRequest()
        // Compares the URL the code built with path, ignoring the order of the query parameters.
        assertEquals(server.url(path).key(), q.requestUrl!!.key())
        // client_secret is always expected as cs, and Authorization must be absent when token is
        // null.
        assertEquals(listOf(method, cid, "cs", token?.let { "Bearer $it" }),
            listOf(q.method, q.getHeader("client_id"), q.getHeader("client_secret"), q.getHeader("Authorization")))
        // When sent is null both sides are null and no body is read; otherwise the body is parsed
        // from JSON into a map and compared with sent.
        assertEquals(sent, sent?.let { Gson().fromJson(q.body.readUtf8(), Map::class.java) })
    }

    @Test fun signIn() {
        val vm = LoginViewModel(LoginRepository(api))
        // verifyUser must send only the username as the POST body, while the login map is sent
        // unchanged.
        call("/verify", """{"user_exists":true}""", "POST", mapOf("username" to "e")) { vm.verifyUser(it, "e"); vm.verifyUser.await() }
        val body = hashMapOf("username" to "e", "password" to "p")
        call("/login", """{"token":"t"}""", "POST", body) { vm.performLogin(it, body); vm.userLogin.await() }
    }

    @Test fun registration() {
        val vm = LoginViewModel(LoginRepository(api))
        // Registration fills the fields it is not given with empty strings and sends register_type
        // as the string 0, so the expected body lists all of them.
        val body = listOf("first_name", "last_name", "social_access_token", "social_id", "phone").associateWith { "" } +
            mapOf("email" to "e", "password" to "p", "register_type" to "0")
        call("/register", """{"token":"t"}""", "POST", body) { vm.registerUser(it, "e", "p"); vm.registerUser.await() }
    }

    @Test fun profileAndCookies() {
        val vm = LoginViewModel(LoginRepository(api))
        call("/me", EMAIL, token = "tk") { vm.getUserProfile(it, "tk"); vm.userProfile.await() }
        call("/cookies", """{"cookies":"c"}""", token = "tk") { vm.getUserAuthCookies(it, "tk"); vm.authCookies.await() }
    }

    @Test fun profileEdits() {
        val repo = ProfileRepository(api)
        val body = hashMapOf("first_name" to "F")
        call("/me", EMAIL, token = "tk") { runBlocking { repo.getUserProfile(it, "tk") } }
        call("/edit", EMAIL, "POST", body, "tk") { runBlocking { repo.editUserProfile(it, "tk", body) } }
        call("/password", MSG, "POST", body, "tk") { runBlocking { repo.changePassword(it, "tk", body) } }
    }

    @Test fun forgotPassword() {
        val vm = ForgotPasswordViewModel(ForgotPasswordRepository(api))
        call("/forgot", MSG, "POST", mapOf("email" to "e")) { vm.forgotPassword(it, "e"); vm.forgotPasswordData.await() }
    }

    @Test fun deleteUser() {
        val vm = SettingsViewModel(SettingsRepository(api))
        // The client id passed to deleteUser, not the global one, must go out as the client_id
        // header of a DELETE.
        call("/user", EMAIL, "DELETE", token = "tk", cid = "id2") { vm.deleteUser(it, "id2", "tk"); vm.userDelete.await() }
    }

    @Test fun menu() {
        val vm = MenuViewModel(MenuRepository(api))
        // The menu type argument must come out as the menu_type query parameter.
        call("/menu?menu_type=main", """[{"title":"a","url":"u"}]""") { vm.getMenuData(it, "main"); vm.customMenuData.await() }
    }

    @Test fun webView() {
        val vm = WebViewModel(WebviewRepository(api))
        call("/web", """{"content":"c"}""") { vm.getCustomApiData(it); vm.customApiData.await() }
    }

    @Test fun details() {
        val vm = DetailsViewModel(DetailsRepository(api))
        // A page id and title become page_id, page_title and include[]; the map given for a post
        // becomes its query.
        call("/page?include[]=7&page_id=7&page_title=T", LIST) { vm.getPageDetails(it, "7", "T"); vm.pageDetails.await() }
        call("/post?slug=s", LIST) { vm.getPostDetails(it, hashMapOf("slug" to "s")); vm.postDetails.await() }
        call("/media", """{"id":1,"title":"a"}""") { vm.getCustomApiDetails(it); vm.customApiDetails.await() }
    }

    @Test fun relatedPostsPaging() {
        // LIST holds ids 1 and 2, yet the expected first page holds only id 1. A refresh with no
        // key asks for page 1 and offers 2 as the next key.
        val src = RelatedPostPagingSource(DetailsRepository(api), server.url("/related").toString(), hashMapOf("cat" to 3), 2)
        call("/related?cat=3&page=1", LIST, check = { assertEquals(Page(listOf(AMSPostListValue(1, "a")), null, 2), it) }) {
            runBlocking { src.load(Refresh(null, 20, false)) }
        }
        // An empty reply ends paging, so the next key is null.
        call("/related?cat=3&page=2", "[]", check = { assertEquals(Page(listOf<AMSPostListValue>(), null, null), it) }) {
            runBlocking { src.load(Append(2, 20, false)) }
        }
    }

    @Test fun customSearchPaging() {
        val src = CustomSearchPagingSource(CustomSearchRepository(api), server.url("/find").toString(), hashMapOf("search" to "x"))
        val items = listOf(PostsDataItem(1, "a"), PostsDataItem(2, "b"))
        // Appending with key 3 fetches page 3 and keeps both items, with 4 as the next key and no
        // previous key.
        call("/find?search=x&page=3", LIST, check = { assertEquals(Page(items, null, 4), it) }) {
            runBlocking { src.load(Append(3, 20, false)) }
        }
    }

    /**
     * The per_page entry of the map must be sent as a query parameter.
     */
    @Test fun postsList() = call("/posts?per_page=5", LIST) {
        runBlocking { PostListRepository(api).fetchPosts(it, hashMapOf("per_page" to 5)) }
    }

    @Test fun pagesList() {
        val repo = PageListRepository(api)
        call("/pages", LIST) { runBlocking { repo.getAllPages(it) } }
        call("/pages?page=2", LIST) { runBlocking { repo.getPaginatedPages(it, hashMapOf("page" to 2)) } }
    }

    @Test fun pageSearch() = call("/pages?search=x", LIST) {
        runBlocking { PageSearchRepository(api).fetchPages(it, hashMapOf("search" to "x")) }
    }

    @Test fun categoriesAndCustomPages() {
        val cats = CategoryRepository(api)
        val pages = CustomPageRepository(api)
        // Both repositories expose the same two calls, and each must reach the same endpoints.
        call("/cats", """[{"id":1,"name":"a"}]""") { runBlocking { cats.getAllBlogCategories(it) } }
        call("/custom", LIST) { runBlocking { cats.getCustomPageList(it) } }
        call("/custom", LIST) { runBlocking { pages.getCustomPageList(it) } }
        call("/cats", LIST) { runBlocking { pages.getAllBlogCategories(it) } }
    }

    @Test fun httpErrorKeepsCode() {
        val vm = WebViewModel(WebviewRepository(api))
        // A non-2xx reply becomes a Failure that is not a network error and keeps the status code
        // and the raw body.
        call("/web", "gone", code = 404, check = {
            it as Failure
            assertEquals(listOf(false, 404, "gone"), listOf(it.isNetworkError, it.errorCode, it.errorBody!!.string()))
        }) { vm.getCustomApiData(it); vm.customApiData.await() }
    }

    @Test fun networkFailure() {
        val vm = WebViewModel(WebviewRepository(api))
        val url = server.url("/web").toString()
        // With the server down no request is recorded, so call cannot be used here; the connection
        // failure must surface as a network Failure with no code or body.
        server.shutdown()
        vm.getCustomApiData(url)
        assertEquals(Failure(true, null, null), vm.customApiData.await())
    }
}

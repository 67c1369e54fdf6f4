/*
 * One page of apps plus page_data, whose page and limit values drive AllAppsPagingSource.
 */
package app.welmenex.android.network.response

import com.obvomex.baselibrary.myapp.AMSAllAppValue

data class AllAppsResponse(
        val data: List<AMSAllAppValue>,
        val page_data: PageData
)

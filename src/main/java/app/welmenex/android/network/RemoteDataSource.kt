/*
 * Builds a Retrofit implementation of an API interface for one base address, parsing JSON with
 * Gson. Each call creates a new Retrofit instance.
 */
package app.welmenex.android.network

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RemoteDataSource {

    fun <Api> buildApi(api: Class<Api>, baseUrl: String): Api {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(api)
    }
}

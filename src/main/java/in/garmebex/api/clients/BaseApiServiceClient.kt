/*
 * getInstance builds a Retrofit client with a null context and creates the interface on every
 * call. getDataWithoutSuspend returns a Call that the caller must execute or enqueue.
 */
package `in`.garmebex.api.clients

import app.shared.utils.network.client.ApiClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

/** Plain requests to the API server. */
interface BaseApiServiceClient {
    @GET
    fun getDataWithoutSuspend(@Url url: String): Call<ResponseBody>

    companion object {
        @JvmStatic
        fun getInstance(): BaseApiServiceClient = ApiClient.getInstance(null).buildRetrofit().create(BaseApiServiceClient::class.java)
    }
}

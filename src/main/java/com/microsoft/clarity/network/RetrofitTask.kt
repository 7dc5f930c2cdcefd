/*
 * A caller builds a task with its callback and its CallerFunction, then calls execute. The request
 * runs asynchronously through the shared ApiClient. Each outcome reaches the callback tagged with
 * that function, so one callback can tell several requests apart.
 */
package com.microsoft.clarity.network

import android.content.Context
import app.shared.utils.network.client.ApiClient
import com.garmebex.`in`.common.CommonKeyUtility.CallerFunction
import com.garmebex.`in`.common.CommonKeyUtility.HTTP_REQUEST_TYPE
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.microsoft.clarity.retrofit.RetrofitResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * One request to the API server: the given method on the URL (with the body, for a POST); the
 * answer is parsed into the type of its CallerFunction and handed to the callback on the main thread.
 */
class RetrofitTask<T>(
    private val callback: RetrofitTaskCallback<T>,
    private val type: HTTP_REQUEST_TYPE,
    private val function: CallerFunction,
    private val url: String,
    private val context: Context?,
    private val body: Any? = null
) {
    fun execute() {
        val api = ApiClient.getInstance(context).buildRetrofit().create(Api::class.java)
        val call = when (type) {
            HTTP_REQUEST_TYPE.GET -> api.get(url)
            // When a POST has no body, an empty Object is sent instead, because Retrofit refuses a
            // null @Body argument.
            HTTP_REQUEST_TYPE.POST -> api.post(url, body ?: Any())
        }
        call.enqueue(object : Callback<JsonElement> {
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                // A non-2xx status goes to onRetrofitTaskFailure as an HttpException carrying the
                // response, and nothing is parsed.
                if (!response.isSuccessful) return callback.onRetrofitTaskFailure(HttpException(response), function)
                // The body is parsed into the function's responseType, and the cast to T is
                // unchecked. A T that differs from that class fails only where the caller uses the
                // result. An empty body yields null inside the RetrofitResponse.
                @Suppress("UNCHECKED_CAST")
                val parsed = Gson().fromJson(response.body(), function.responseType) as T?
                callback.onRetrofitTaskComplete(RetrofitResponse(parsed), context, function)
            }

            override fun onFailure(call: Call<JsonElement>, t: Throwable) = callback.onRetrofitTaskFailure(t, function)
        })
    }

    private interface Api {
        @GET
        fun get(@Url url: String): Call<JsonElement>

        @POST
        fun post(@Url url: String, @Body body: Any): Call<JsonElement>
    }
}

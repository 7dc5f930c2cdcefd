package com.microsoft.clarity.network

import android.content.Context
import com.garmebex.`in`.common.CommonKeyUtility.CallerFunction
import com.microsoft.clarity.retrofit.RetrofitResponse

/** Told, on the main thread, of a RetrofitTask's answer or failure. */
interface RetrofitTaskCallback<T> {
    /**
     * result wraps the parsed answer, which may be null; function says which request answered.
     */
    fun onRetrofitTaskComplete(result: RetrofitResponse<T>?, context: Context?, function: CallerFunction?)

    fun onRetrofitTaskFailure(throwable: Throwable?, function: CallerFunction?)
}

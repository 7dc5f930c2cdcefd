package com.microsoft.clarity.retrofit

/** A request's parsed answer. */
class RetrofitResponse<T>(private val body: T?) {
    /**
     * Null when a 2xx answer had no body.
     */
    fun body(): T? = body
}

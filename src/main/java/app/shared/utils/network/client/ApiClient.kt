package app.shared.utils.network.client

import android.content.Context
import android.os.Handler
import android.os.Looper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Builds the Retrofit client of the app's API server at ApiConfig.BASE_URL; answers arrive on the main thread. */
class ApiClient private constructor() {

    /**
     * Each call builds a new Retrofit. A caller that wants one client for many requests must keep
     * it.
     */
    fun buildRetrofit(): Retrofit = Retrofit.Builder()
        .baseUrl(ApiConfig.BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .build()

    companion object {
        private val instance = ApiClient()

        // The context is ignored; one ApiClient serves every caller.
        @JvmStatic
        fun getInstance(context: Context?): ApiClient = instance
    }
}

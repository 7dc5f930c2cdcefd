package app.shared.utils.network

import retrofit2.Retrofit

/**
 * The class needs a public constructor taking only a Retrofit, or getConstructor throws.
 */
object ServiceFactory {
    /** Builds the service class on the Retrofit client (its constructor takes the client). */
    @JvmStatic
    fun <T> create(retrofit: Retrofit, service: Class<T>): T = service.getConstructor(Retrofit::class.java).newInstance(retrofit)
}

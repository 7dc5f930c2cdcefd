package app.shared.utils.network.client

/** Where the app's API server is: one setting, read by every request. */
object ApiConfig {
    /**
     * Must end in "/", which Retrofit requires of a base URL.
     */
    @JvmField
    var BASE_URL = "http://localhost:8089/"
}

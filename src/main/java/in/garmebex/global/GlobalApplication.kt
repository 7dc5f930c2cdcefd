package `in`.garmebex.global

import android.app.Application
import android.content.Context

/** The app's base Application: keeps the application context for code that has none at hand. */
open class GlobalApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Until this runs, getAppContext gives null.
        appContext = applicationContext
    }

    companion object {
        private var appContext: Context? = null

        /** The creative value each ad unit's last app event reported. */
        @JvmField
        val creativeValues = mutableMapOf<String, String>()

        @JvmStatic
        fun getAppContext(): Context? = appContext
    }
}

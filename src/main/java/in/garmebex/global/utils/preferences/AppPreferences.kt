package `in`.garmebex.global.utils.preferences

import android.content.Context

/** The app's settings that outlive a session. */
class AppPreferences private constructor(context: Context) {
    /**
     * The constructor is private and getInstance passes the application context, so no activity is
     * held.
     */
    private val preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)

    /** Whether the user closed the route schedule's ETA alert. */
    var isEtaAlertDismissed: Boolean
        get() = preferences.getBoolean("eta_alert_dismissed", false)
        set(value) = preferences.edit().putBoolean("eta_alert_dismissed", value).apply()

    companion object {
        // Each call makes a new object over the same preferences file.
        @JvmStatic
        fun getInstance(context: Context) = AppPreferences(context.applicationContext)
    }
}

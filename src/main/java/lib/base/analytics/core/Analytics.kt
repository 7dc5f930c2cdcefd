package lib.base.analytics.core

import android.content.Context
import android.util.Log

/** The app's event tracker: each event is written to the log under the tag "Analytics". */
object Analytics {
    @JvmStatic
    fun trackEvent(context: Context?, category: String, action: String, label: String) {
        // The context is not used; events only reach the log.
        Log.i("Analytics", "$category | $action | $label")
    }
}

package core.base.common.utils

import android.util.Log

/** The app's debug log. */
object Logger {
    @JvmStatic
    fun d(tag: String, message: String?) {
        // Log.d rejects a null message, so null is logged as the text "null".
        Log.d(tag, message ?: "null")
    }
}

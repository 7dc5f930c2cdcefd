package `in`.garmebex.global.utils

import android.util.Log
import android.widget.Toast
import bus.tickets.intrcity.R
import `in`.garmebex.global.GlobalApplication

/** The app's error log: notes, and exceptions that may be told to the user or reported. */
object GlobalErrorUtils {
    private const val TAG = "GlobalErrorUtils"

    @JvmStatic
    fun log(message: String) {
        Log.i(TAG, message)
    }

    @JvmStatic
    fun handleException(e: Exception, shouldNotifyUser: Boolean, shouldReport: Boolean) {
        // Reporting only writes the exception to the log at error level.
        if (shouldReport) Log.e(TAG, "reported", e)
        val context = GlobalApplication.getAppContext()
        // Without a context, the toast is skipped even when the user should be told.
        if (shouldNotifyUser && context != null) Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show()
    }
}

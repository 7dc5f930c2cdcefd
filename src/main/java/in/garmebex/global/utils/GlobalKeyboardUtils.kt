/*
 * Hides the soft keyboard for an activity's window; a context that is not an Activity, or null,
 * does nothing.
 */
package `in`.garmebex.global.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

object GlobalKeyboardUtils {
    /** Hides the soft keyboard from the activity's window. */
    @JvmStatic
    fun hideKeyboard(context: Context?) {
        // Only an Activity has a window to hide the keyboard from, so any other context returns
        // here.
        val window = (context as? Activity)?.window ?: return
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With no flags, the keyboard is hidden however it was opened.
        manager.hideSoftInputFromWindow(window.decorView.windowToken, 0)
    }
}

/*
 * Stores optional strings under keys in one private preferences file; each getInstance call makes
 * a new wrapper over that same file.
 */
package `in`.garmebex.global.utils

import android.content.Context

/** Small key-value store of the app, kept in shared preferences. */
class GlobalTinyDb(context: Context) {
    /**
     * The application context keeps the store from holding on to an activity.
     */
    private val preferences = context.applicationContext.getSharedPreferences("global_tiny_db", Context.MODE_PRIVATE)

    /**
     * Null when the key was never written.
     */
    fun getString(key: String): String? = preferences.getString(key, null)

    fun putString(key: String, value: String?) {
        // A null value removes the key, and apply writes in the background.
        preferences.edit().putString(key, value).apply()
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = GlobalTinyDb(context)
    }
}

/*
 * Saves the verified user as JSON text in private preferences and parses it back on read; every
 * instance reads and writes the same file.
 */
package lib.base.helpers.utils.sms

import android.content.Context
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/** Keeps the user that an OTP login verified. */
class SmsHelper private constructor(context: Context) {
    private val preferences = context.applicationContext.getSharedPreferences("sms_helper", Context.MODE_PRIVATE)

    fun saveData(data: JsonObject?) {
        // A null object clears the saved user.
        preferences.edit().putString(VERIFIED_USER, data?.toString()).apply()
    }

    /**
     * Null when nothing is saved; saved text that is not a JSON object makes this throw.
     */
    fun getData(): JsonObject? = preferences.getString(VERIFIED_USER, null)?.let { JsonParser.parseString(it).asJsonObject }

    companion object {
        private const val VERIFIED_USER = "verified_user"

        @JvmStatic
        fun getInstance(context: Context) = SmsHelper(context)
    }
}

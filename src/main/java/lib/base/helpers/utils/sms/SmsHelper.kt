package lib.base.helpers.utils.sms

import android.content.Context
import com.google.gson.JsonObject

/** Keeps the user that an OTP login verified. */
class SmsHelper private constructor(context: Context) {
    private val preferences = context.applicationContext.getSharedPreferences("sms_helper", Context.MODE_PRIVATE)

    fun saveData(data: JsonObject?) {
        preferences.edit().putString(VERIFIED_USER, data?.toString()).apply()
    }

    companion object {
        const val VERIFIED_USER = "verified_user"

        @JvmStatic
        fun getInstance(context: Context) = SmsHelper(context)
    }
}

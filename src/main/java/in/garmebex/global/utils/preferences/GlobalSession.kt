package `in`.garmebex.global.utils.preferences

import android.content.Context
import `in`.garmebex.global.GlobalApplication
import lib.base.helpers.utils.sms.SmsHelper

/** The session of the signed-in user. */
object GlobalSession {
    /** The application context. */
    @JvmStatic
    val context: Context?
        get() = GlobalApplication.getAppContext()

    /** The id of the user the OTP login saved; empty when nobody is signed in. */
    @JvmStatic
    val userID: String
        get() = GlobalApplication.getAppContext()?.let { SmsHelper.getInstance(it).getData() }
            ?.get("user_id")?.asString ?: ""
}

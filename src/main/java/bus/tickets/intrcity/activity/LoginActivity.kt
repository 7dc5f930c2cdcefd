package bus.tickets.intrcity.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import app.login.detection.callback.CallBack
import bus.tickets.intrcity.R
import bus.tickets.intrcity.fragments.DetectingOtpBottomSheetDialogFragment
import bus.tickets.intrcity.viewmodels.DetectingOtpBottomSheetDialogFragmentVM
import com.google.gson.JsonObject
import core.base.common.utils.Logger
import `in`.garmebex.global.utils.GlobalTinyDb
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The launcher screen: it takes the phone number, and the login sheets are shown on it. A typed or
 * confirmed masked number goes on to the OTP sheet; a verified OTP ends the login.
 */
class LoginActivity : AppCompatActivity(), CallBack {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        val phoneNo = findViewById<EditText>(R.id.etPhoneNo)
        findViewById<View>(R.id.btnContinue).setOnClickListener {
            val number = phoneNo.text.toString()
            // Exactly ten digits. A typed number has no masked form, hence the empty mask.
            if (number.matches(Regex("\\d{10}"))) onNumberConfirmed(number, "")
            else phoneNo.error = getString(R.string.invalid_phone_number)
        }
    }

    fun getSessionToken(): String? = GlobalTinyDb.getInstance(this).getString(SESSION_TOKEN)

    /** Asks the API server for a session token (unless one is kept and no refresh is asked), then runs onReady. */
    fun fetchSessionToken(forceRefresh: Boolean, onReady: () -> Unit) {
        // A kept token is reused as is. "return onReady()" runs the callback and leaves.
        if (!forceRefresh && getSessionToken() != null) return onReady()
        DetectingOtpBottomSheetDialogFragmentVM.api().session().enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                // With no token in the answer, only a log line is written and onReady is not run.
                val token = response.body()?.get("token")?.asString ?: return Logger.d(TAG, "no session token")
                GlobalTinyDb.getInstance(this@LoginActivity).putString(SESSION_TOKEN, token)
                onReady()
            }

            // Failures are only logged; onReady never runs.
            override fun onFailure(call: Call<JsonObject>, t: Throwable) = Logger.d(TAG, "session failed: $t")
        })
    }

    /**
     * Returns RESULT_OK to whoever started this screen, then closes it.
     */
    fun onOtpVerified() {
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Each confirmation opens a new OTP sheet for that number.
     */
    override fun onNumberConfirmed(mobile: String, maskedMobile: String) {
        DetectingOtpBottomSheetDialogFragment.newInstance(mobile, maskedMobile).show(supportFragmentManager, "otp")
    }

    /**
     * Closing the masked-number sheet leaves this screen as it is.
     */
    override fun onDismissed() {}

    companion object {
        const val SESSION_TOKEN = "session_token"
        private const val TAG = "LoginActivity"
    }
}

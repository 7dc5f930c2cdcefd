/*
 * Holds the OTP sheet's state as LiveData and drives the two login calls. requestOtp and verifyOtp
 * post the current phone value with the stored session token, and the verify answer lands in
 * verified or error. startTimer runs the resend countdown, which onCleared stops.
 */
package bus.tickets.intrcity.viewmodels

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.shared.utils.network.client.ApiClient
import bus.tickets.intrcity.activity.LoginActivity
import com.google.gson.JsonObject
import core.base.common.utils.Logger
import `in`.garmebex.global.GlobalApplication
import `in`.garmebex.global.utils.GlobalTinyDb
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/** State of the OTP sheet: the number, the resend timer, and the OTP request and check on the API server. */
class DetectingOtpBottomSheetDialogFragmentVM : ViewModel() {
    val phone = MutableLiveData<String>()
    val maskPhone = MutableLiveData<String>()
    val maskVisible = MutableLiveData<Boolean>()
    val timer = MutableLiveData<String>()
    private val verified = MutableLiveData<Boolean>()
    private val error = MutableLiveData<Boolean>()
    /**
     * Filled only by a successful verify, from the answer's data object; null until then.
     */
    private var verifiedData: JsonObject? = null
    private var countDown: CountDownTimer? = null

    fun setPhoneNo(phoneNo: String) {
        phone.value = phoneNo
    }

    fun setMaskPhoneNo(maskPhoneNo: String) {
        maskPhone.value = maskPhoneNo
    }

    fun setMaskVisible(visible: Boolean) {
        maskVisible.value = visible
    }

    fun otpVerified(): LiveData<Boolean> = verified

    fun otpError(): MutableLiveData<Boolean> = error

    fun getVerifiedData(): JsonObject? = verifiedData

    /** Counts down the wait before another OTP may be asked for, as mm:ss. */
    fun startTimer() {
        // Cancelling the previous countdown first keeps a restart from leaving two timers writing
        // the same text.
        countDown?.cancel()
        countDown = object : CountDownTimer(RESEND_WAIT_MILLIS, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up to whole seconds: 29,001 ms left shows 00:30, and 1,200 ms shows
                // 00:02.
                val seconds = (millisUntilFinished + 999) / 1000
                timer.value = String.format("%02d:%02d", seconds / 60, seconds % 60)
            }

            override fun onFinish() {
                timer.value = ""
            }
        }.start()
    }

    fun requestOtp() {
        // Only the phone is sent. A refusal or a failed request is logged and changes no state.
        call(api().requestOtp(token(), body(null))) { answer ->
            if (answer?.get("success")?.asBoolean != true) Logger.d(TAG, "OTP request refused: $answer")
        }
    }

    fun verifyOtp(otp: String) {
        call(api().verifyOtp(token(), body(otp))) { answer ->
            if (answer?.get("success")?.asBoolean == true) {
                verifiedData = answer.getAsJsonObject("data")
                // Setting value needs the main thread, and it is there because ApiClient posts
                // every answer to the main looper.
                verified.value = true
            } else {
                error.value = true
            }
        }
    }

    override fun onCleared() {
        countDown?.cancel()
    }

    /**
     * Reads the token that LoginActivity.fetchSessionToken stored, so that must have run first;
     * null when none is kept.
     */
    private fun token() = GlobalTinyDb.getInstance(GlobalApplication.getAppContext()!!).getString(LoginActivity.SESSION_TOKEN)

    private fun body(otp: String?) = JsonObject().apply {
        addProperty("phone", phone.value)
        // The otp field is added only for a verify, so the request body carries the phone alone.
        if (otp != null) addProperty("otp", otp)
    }

    private fun call(request: Call<JsonObject>, onAnswer: (JsonObject?) -> Unit) {
        request.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) = onAnswer(response.body())

            override fun onFailure(call: Call<JsonObject>, t: Throwable) = onAnswer(null)
        })
    }

    /** The login endpoints of the API server. */
    interface LoginApi {
        @GET("session")
        fun session(): Call<JsonObject>

        @POST("otp/request")
        fun requestOtp(@Header("session-token") token: String?, @Body body: JsonObject): Call<JsonObject>

        @POST("otp/verify")
        fun verifyOtp(@Header("session-token") token: String?, @Body body: JsonObject): Call<JsonObject>
    }

    companion object {
        private const val TAG = "DetectingOtpVM"
        private const val RESEND_WAIT_MILLIS = 30_000L

        /**
         * Builds a fresh Retrofit client and service on every call.
         */
        fun api(): LoginApi = ApiClient.getInstance(null).buildRetrofit().create(LoginApi::class.java)
    }
}

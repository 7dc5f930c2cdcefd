/*
 * Drives the login screen's phone-number and OTP bottom sheets against a local API server. Each
 * test starts the server and sets up LoginActivity, shows or triggers a sheet, then reads the
 * sheet's dialog views and the fragment manager. Codes are taken from the server's outbox of sent
 * messages, so tests type or broadcast the real OTP. idle advances the looper for pending
 * bindings; waitUntil polls for network-driven results such as the activity finishing. The server
 * is stopped after each test.
 */
package bus.tickets.intrcity.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.login.detection.callback.CallBack
import bus.tickets.intrcity.R
import bus.tickets.intrcity.activity.LoginActivity
import bus.tickets.intrcity.idle
import bus.tickets.intrcity.startServer
import bus.tickets.intrcity.waitUntil
import com.garmebex.`in`.bus.bus_entity.UserDetails
import com.google.android.gms.auth.api.phone.SmsRetriever
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import apiserver.ApiServer

@RunWith(RobolectricTestRunner::class)
class LoginSheetsTest {
    private lateinit var server: ApiServer
    private lateinit var activity: LoginActivity
    /**
     * Recreating the activity replaces it, so tests that recreate must read the activity from the
     * controller again.
     */
    private val controller = Robolectric.buildActivity(LoginActivity::class.java)

    @Before
    fun setUp() {
        // Starting the server first sets the app's base URL before the activity is created.
        server = startServer()
        activity = controller.setup().get()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Holds the header, label, masked number and full number in that order, as the masked-sheet
     * assertions show.
     */
    private fun details() = UserDetails(UserDetails.Data("Is this your number?", "We found it on this phone", "98XXXXXX10", "9876543210"))

    /**
     * Shows the OTP sheet directly, without the login screen, and idles once so its views are
     * bound.
     */
    private fun showOtpSheet(mask: String): DetectingOtpBottomSheetDialogFragment {
        val sheet = DetectingOtpBottomSheetDialogFragment.newInstance("9876543210", mask)
        sheet.show(activity.supportFragmentManager, "otp")
        idle()
        return sheet
    }

    /**
     * A bottom sheet's content lives in its dialog window, so views are looked up there; a missing
     * id throws.
     */
    private fun DetectingOtpBottomSheetDialogFragment.box(id: Int) = dialog!!.requireViewById<EditText>(id)

    private fun DetectingOtpBottomSheetDialogFragment.text(id: Int) = dialog!!.requireViewById<TextView>(id)

    /**
     * Waits until at least count messages are sent, then takes the count-th one (1-based). It
     * drops everything up to the first ": " and keeps the first standalone four-digit group, e.g.
     * "to 9876543210: Your OTP is 4821" gives 4821. The !! fails the test if there is none.
     */
    private fun sentOtp(count: Int = 1): String {
        waitUntil { server.outbox.size >= count }
        return Regex("\\b\\d{4}\\b").find(server.outbox[count - 1].substringAfter(": "))!!.value
    }

    /**
     * Puts one character in each of the four boxes in order; code needs at least four characters.
     */
    private fun DetectingOtpBottomSheetDialogFragment.type(code: String) {
        listOf(R.id.etOtp1, R.id.etOtp2, R.id.etOtp3, R.id.etOtp4).forEachIndexed { i, id -> box(id).setText(code[i].toString()) }
    }

    /** Types the number in the login screen's field and taps Continue; gives the field. */
    private fun continueWith(number: String): EditText {
        val field = activity.requireViewById<EditText>(R.id.etPhoneNo)
        field.setText(number)
        activity.requireViewById<View>(R.id.btnContinue).performClick()
        idle()
        return field
    }

    @Test
    fun aTypedNumberOpensTheOtpSheetAndChangeKeepsItInTheField() {
        // A full ten-digit number opens the OTP sheet with no masked number, so the mask label is
        // gone. Tapping Change closes the sheet and leaves the number in the field.
        val field = continueWith("9876543210")
        val sheet = activity.supportFragmentManager.findFragmentByTag("otp") as DetectingOtpBottomSheetDialogFragment
        assertEquals("9876543210", sheet.phoneNo)
        assertEquals(View.GONE, sheet.text(R.id.tvMaskPhoneNo).visibility)

        sheet.text(R.id.tvChange).performClick()
        waitUntil { activity.supportFragmentManager.findFragmentByTag("otp") == null }
        assertEquals("9876543210", field.text.toString())
    }

    @Test
    fun aShortNumberShowsTheErrorAndOpensNothing() {
        // Five digits fail validation: the field carries the invalid-number error and no OTP sheet
        // is added.
        val field = continueWith("98765")
        assertEquals(activity.getString(R.string.invalid_phone_number), field.error.toString())
        assertNull(activity.supportFragmentManager.findFragmentByTag("otp"))
    }

    @Test
    fun confirmingTheMaskedNumberOpensTheOtpSheetForIt() {
        // The activity is passed as the callback, so confirming reaches the login screen. The
        // login screen closes this sheet and opens the OTP sheet with both numbers.
        val sheet = ShowMaskNumberBottomSheetDialogFragment.newInstance(details(), activity)
        sheet.show(activity.supportFragmentManager, "mask")
        idle()
        val dialog = sheet.dialog!!
        assertEquals("Is this your number?", dialog.requireViewById<TextView>(R.id.tvheader).text.toString())
        assertEquals("We found it on this phone", dialog.requireViewById<TextView>(R.id.tvLabel).text.toString())
        assertEquals("98XXXXXX10", dialog.requireViewById<TextView>(R.id.tvPhoneNo).text.toString())

        dialog.requireViewById<View>(R.id.btnConfirm).performClick()
        idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("mask"))
        val otpSheet = activity.supportFragmentManager.findFragmentByTag("otp") as DetectingOtpBottomSheetDialogFragment
        assertEquals("9876543210", otpSheet.phoneNo)
        assertEquals("98XXXXXX10", otpSheet.maskPhoneNo)
    }

    @Test
    fun aRecreatedMaskedNumberSheetConfirmsToTheNewLoginScreen() {
        ShowMaskNumberBottomSheetDialogFragment.newInstance(details(), activity).show(activity.supportFragmentManager, "mask")
        idle()
        // The fragment manager restores the mask sheet on the new activity. Confirming must reach
        // that new activity, which the OTP sheet in its manager shows.
        controller.recreate()
        activity = controller.get()
        val sheet = activity.supportFragmentManager.findFragmentByTag("mask") as ShowMaskNumberBottomSheetDialogFragment
        sheet.dialog!!.requireViewById<View>(R.id.btnConfirm).performClick()
        idle()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("otp"))
    }

    @Test
    fun backPressKeepsTheMaskedNumberSheetAndCancelDismissesIt() {
        // Records callback calls in order, so the test can check that back press calls neither and
        // Cancel calls only onDismissed.
        val answers = mutableListOf<String>()
        val callBack = object : CallBack {
            override fun onDismissed() { answers.add("dismissed") }
            override fun onNumberConfirmed(mobile: String, maskedMobile: String) { answers.add("confirmed") }
        }
        val sheet = ShowMaskNumberBottomSheetDialogFragment.newInstance(details(), callBack)
        sheet.show(activity.supportFragmentManager, "mask")
        idle()
        // Back press on the dialog must not dismiss it.
        sheet.dialog!!.onBackPressed()
        idle()
        assertTrue(sheet.dialog!!.isShowing)

        sheet.dialog!!.requireViewById<View>(R.id.btnCancel).performClick()
        idle()
        assertEquals(listOf("dismissed"), answers)
        assertNull(activity.supportFragmentManager.findFragmentByTag("mask"))
    }

    @Test
    fun typedOtpIsVerifiedAndEndsTheLogin() {
        val sheet = showOtpSheet("98XXXXXX10")
        // Showing the sheet requests an OTP; once the OTP is sent, the activity holds a session
        // token.
        val code = sentOtp()
        assertNotNull(activity.getSessionToken())
        assertEquals("9876543210", sheet.text(R.id.tvPhoneNo).text.toString())
        assertEquals(View.VISIBLE, sheet.text(R.id.tvMaskPhoneNo).visibility)
        // The timer reads from 00:00 to 00:39, e.g. "00:30".
        assertTrue(sheet.text(R.id.tvTimer).text.matches(Regex("00:[0-3]\\d")))

        // A digit moves focus to the next box, and DEL in that empty box moves focus back.
        sheet.box(R.id.etOtp1).setText(code.substring(0, 1))
        assertTrue(sheet.box(R.id.etOtp2).isFocused)
        sheet.box(R.id.etOtp2).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        assertTrue(sheet.box(R.id.etOtp1).isFocused)

        sheet.type(code)
        // A correct code finishes with RESULT_OK and disables resend. It also saves the verified
        // user with user_id U1001 under the file and key that SmsHelper uses.
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertFalse(sheet.text(R.id.tvResendOtp).isEnabled)
        val saved = activity.getSharedPreferences("sms_helper", Context.MODE_PRIVATE).getString("verified_user", null)
        assertTrue(saved!!.contains("\"user_id\":\"U1001\""))
    }

    @Test
    fun anOtpCompletedInAnEarlierBoxIsVerified() {
        val sheet = showOtpSheet("")
        val code = sentOtp()
        val boxes = listOf(R.id.etOtp1, R.id.etOtp2, R.id.etOtp3, R.id.etOtp4)
        // Boxes are filled last first; the code must still be verified once all four hold a digit.
        listOf(3, 0, 1, 2).forEach { sheet.box(boxes[it]).setText(code[it].toString()) }
        waitUntil { activity.isFinishing }
    }

    @Test
    fun wrongOtpShowsTheErrorAndResendStartsAgain() {
        val sheet = showOtpSheet("98XXXXXX10")
        val code = sentOtp()
        // The typed code always differs from the sent one: 2222 if the sent code is 1111, else
        // 1111.
        sheet.type(if (code == "1111") "2222" else "1111")
        waitUntil { sheet.text(R.id.tvError).visibility == View.VISIBLE }
        assertFalse(activity.isFinishing)

        sheet.text(R.id.tvResendOtp).performClick()
        // Resend sends a second message, clears the boxes and hides the error, and the second code
        // then completes the login.
        val second = sentOtp(2)
        idle()
        assertEquals("", sheet.box(R.id.etOtp1).text.toString())
        assertEquals(View.GONE, sheet.text(R.id.tvError).visibility)
        sheet.type(second)
        waitUntil { activity.isFinishing }
    }

    @Test
    fun withoutNetworkTheSheetToastsAndCancels() {
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, the sheet toasts and closes without asking the server for an
        // OTP, so the outbox stays empty.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        showOtpSheet("")
        waitUntil { activity.supportFragmentManager.findFragmentByTag("otp") == null }
        assertEquals("No Internet Connection", (ShadowToast.getLatestToast().view as TextView).text.toString())
        assertTrue(server.outbox.isEmpty())
    }

    @Test
    fun otpFromSmsFillsTheBoxesAndVerifiesAndAnAbsentMaskIsHidden() {
        val sheet = showOtpSheet("")
        val code = sentOtp()
        assertEquals(View.GONE, sheet.text(R.id.tvMaskPhoneNo).visibility)
        // The retriever broadcast carries the message text after ": "; the sheet takes the code
        // from it, fills the boxes and verifies.
        activity.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, server.outbox[0].substringAfter(": ")))
        waitUntil { activity.isFinishing }
        // Joins the four boxes into one string to compare with the sent code.
        assertEquals(code, (1..4).joinToString("") { sheet.box(listOf(R.id.etOtp1, R.id.etOtp2, R.id.etOtp3, R.id.etOtp4)[it - 1]).text })
    }
}

/*
 * Exercises the cancel-ticket bottom sheet on the ticket screen against the local API server. Each
 * test shows the sheet for a trip, PNR, countdown and CancellationDetails, then clicks a refund
 * button. It waits for the sheet to close and reads the latest toast for the server's answer. The
 * signed-in user U1001 is saved through SmsHelper, which is where GlobalSession.userID reads it.
 * Countdown cases advance the main looper's clock.
 */
package com.garmebex.`in`.bus.bottomsheet

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import bus.tickets.intrcity.R
import bus.tickets.intrcity.idle
import bus.tickets.intrcity.startServer
import bus.tickets.intrcity.waitUntil
import com.garmebex.`in`.bus.bus_activity.BusMTicketNewActivity
import com.garmebex.`in`.bus.bus_entity.CancellationDetails
import com.garmebex.`in`.bus.bus_entity.partialcancel.cnfcancel.CancelResponse
import com.garmebex.`in`.common.CommonKeyUtility.CallerFunction
import com.microsoft.clarity.retrofit.RetrofitResponse
import com.google.gson.JsonObject
import com.microsoft.clarity.dialogs.NoInternetDialog
import lib.base.helpers.utils.sms.SmsHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ShowCancelTimerBottomSheetTest {
    /**
     * The server starts when the test instance is made, before setUp creates the activity; it is
     * stopped after each test.
     */
    private val server = startServer()
    private val controller = Robolectric.buildActivity(BusMTicketNewActivity::class.java)
    private lateinit var activity: BusMTicketNewActivity

    @Before
    fun setUp() {
        activity = controller.setup().get()
        // Saved under the OTP login's key, so GlobalSession.userID gives U1001 for the cancel
        // requests.
        SmsHelper.getInstance(activity).saveData(JsonObject().apply { addProperty("user_id", "U1001") })
    }

    @After
    fun tearDown() = server.stop()

    /**
     * 850.0 shows on the wallet button and 900.0 as the total refund, with charges of 50.0 by
     * default. Null charges and onlyWallet true are the cases the last test hides rows for.
     */
    private fun details(charges: Double? = 50.0, onlyWallet: Boolean = false) =
            CancellationDetails(850.0, CancellationDetails.PaymentDetail("UPI"), 900.0, 0.0, 900.0, charges, onlyWallet)

    /**
     * The timer is in milliseconds: 600_000 is ten minutes and first shows as 09:59.
     */
    private fun show(tripId: String = "T5001", pnr: String = "IC2412001", timer: Long = 600_000, details: CancellationDetails = details()): ShowCancelTimerBottomSheet {
        val sheet = ShowCancelTimerBottomSheet.newInstance(activity, tripId, pnr, timer, details)
        sheet.show(activity.supportFragmentManager, "cancel")
        idle()
        return sheet
    }

    private fun ShowCancelTimerBottomSheet.view(id: Int) = dialog!!.requireViewById<View>(id)

    private fun ShowCancelTimerBottomSheet.text(id: Int) = (view(id) as TextView).text.toString()

    private fun closed() = activity.supportFragmentManager.findFragmentByTag("cancel") == null

    @Test
    fun refundToWalletCancelsTheTripAndTellsTheTicketScreen() {
        val sheet = show()
        assertEquals("Full Refund To Wallet (₹ 850.0)", sheet.text(R.id.btnRefundWallet))
        assertEquals("Payment Sources (UPI)", sheet.text(R.id.tvPaymentSources))
        assertEquals("Refund To Source (UPI)", sheet.text(R.id.btnRefundSource))
        assertEquals("₹ 900.0", sheet.text(R.id.tvTotalRefund))
        assertEquals("-₹ 50.0", sheet.text(R.id.tvCancellationCharges))
        // One second of looper time turns 09:59 into 09:58, so the display counts down once a
        // second.
        assertEquals("09:59", sheet.text(R.id.tvTimer))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("09:58", sheet.text(R.id.tvTimer))

        sheet.view(R.id.btnRefundWallet).performClick()
        // While the request runs, the wallet button is swapped for its progress bar.
        assertEquals(View.VISIBLE, sheet.view(R.id.progressRefundWallet).visibility)
        assertEquals(View.GONE, sheet.view(R.id.btnRefundWallet).visibility)
        waitUntil { closed() }
        assertEquals("Ticket IC2412001 cancelled, Rs 850 refunded to your wallet", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun refundToSourceCancelsThePnrOfTheSignedInUserOnce() {
        show().view(R.id.btnRefundSource).performClick()
        waitUntil { closed() }
        assertEquals("Ticket IC2412001 cancelled, Rs 900 refunded to source", ShadowToast.getTextOfLatestToast())

        // Cancelling the same PNR again is refused, and the server's message is toasted.
        show().view(R.id.btnRefundSource).performClick()
        waitUntil { closed() }
        assertEquals("Ticket IC2412001 is already cancelled", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun refusedCancellationsShowTheServersMessage() {
        // IC2412002 belongs to another user and T9999 is an unknown trip; both refusals close the
        // sheet and toast the server's message.
        show(pnr = "IC2412002").view(R.id.btnRefundSource).performClick()
        waitUntil { closed() }
        assertEquals("Ticket IC2412002 belongs to another user", ShadowToast.getTextOfLatestToast())

        show(tripId = "T9999").view(R.id.btnRefundWallet).performClick()
        waitUntil { closed() }
        assertEquals("Unknown trip T9999", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aRecreatedSheetTellsTheNewTicketScreen() {
        // After recreate, the restored sheet must report to the new ticket screen.
        show()
        controller.recreate()
        activity = controller.get()
        (activity.supportFragmentManager.findFragmentByTag("cancel") as ShowCancelTimerBottomSheet).view(R.id.btnRefundWallet).performClick()
        waitUntil { closed() }
        assertEquals("Ticket IC2412001 cancelled, Rs 850 refunded to your wallet", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aRefusalWithoutAnyMessageShowsTheErrorMessageAndCloses() {
        val sheet = show()
        // Calls the result handler directly with a failed response that carries no message; the
        // generic error is toasted and the sheet closes.
        sheet.onRetrofitTaskComplete(RetrofitResponse(CancelResponse(false, null, CancelResponse.Details(null))), activity, CallerFunction.CANCEL_TICKET)
        idle()
        assertTrue(closed())
        assertEquals(activity.getString(R.string.error_message), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun withoutNetworkTheDialogShowsAndAFailedRequestShowsTheErrorMessage() {
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivity.activeNetworkInfo
        // The original network is kept so it can be restored for the second half.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val sheet = show()
        // With no network, the click shows the no-internet dialog.
        sheet.view(R.id.btnRefundWallet).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is NoInternetDialog)

        shadowOf(connectivity).setActiveNetworkInfo(network)
        // With the network back but the server stopped, the request fails, so the generic error is
        // toasted and the sheet closes.
        server.stop()
        sheet.view(R.id.btnRefundSource).performClick()
        waitUntil { closed() }
        assertEquals(activity.getString(R.string.error_message), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theSheetClosesWhenTheCountdownEndsOrHasNoTime() {
        // A 2-second countdown closes the sheet within 3 seconds of looper time. A zero timer
        // closes it at once, and the countdown still closes it while the activity is stopped.
        show(timer = 2_000)
        assertTrue(!closed())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(closed())

        show(timer = 0)
        assertTrue(closed())

        show(timer = 2_000)
        controller.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(closed())
    }

    @Test
    fun walletOnlyHidesTheSourceRowsAndAbsentChargesAreHidden() {
        // Without charges and with wallet-only refunds, the source button, both source rows and
        // both charge views are gone.
        val sheet = show(details = details(charges = null, onlyWallet = true))
        for (id in listOf(R.id.btnRefundSource, R.id.paymentSourceLayout, R.id.refundSourceLayout,
                R.id.tvCancellationCharges, R.id.tvCancellationChargesLabel)) {
            assertEquals(View.GONE, sheet.view(id).visibility)
        }
    }
}

/*
 * Robolectric tests of ChangeBoardDropRespDialog, built by create from a BusMTicketNewActivity, a
 * ChangeBoardDropResponse and an optional Resource. They check the seven texts it shows, the
 * dropping point used when there is no boarding point, the Resource's answer taking precedence
 * over the response, the analytics entry and dismissal on Done, and that a dialog restored after
 * recreation still closes.
 */
package com.garmebex.`in`.bus.dialog

import android.view.View
import android.widget.TextView
import bus.tickets.intrcity.R
import bus.tickets.intrcity.idle
import com.garmebex.`in`.bus.bus_activity.BusMTicketNewActivity
import com.garmebex.`in`.bus.bus_entity.ChangeBoardDropResponse
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.microsoft.clarity.mg.Resource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ChangeBoardDropRespDialogTest {
    private val controller = Robolectric.buildActivity(BusMTicketNewActivity::class.java).setup()
    private val activity = controller.get()

    /**
     * Header, sub-header, message and dropping point stay fixed; only the boarding point varies
     * between tests.
     */
    private fun response(boarding: ChangeBoardDropResponse.Point?) = ChangeBoardDropResponse("Boarding point changed",
            "PNR IC123", "Reach 15 minutes early", boarding, ChangeBoardDropResponse.Point("Kashmere Gate", "Gate 2", "Delhi", "22:30"))

    private fun show(response: ChangeBoardDropResponse?, resource: Resource?): ChangeBoardDropRespDialog {
        val sheet = ChangeBoardDropRespDialog.create(activity, response, resource)
        sheet.show(activity.supportFragmentManager, ChangeBoardDropRespDialog.TAG)
        idle()
        return sheet
    }

    /**
     * Texts come in a fixed order: header, sub-header and message, then point name, address, city
     * and time.
     */
    private fun ChangeBoardDropRespDialog.texts() = listOf(R.id.tvHeader, R.id.tvSubHeader, R.id.tvBoardingMsg,
            R.id.tvPointName, R.id.tvPointAddress, R.id.tvPointCity, R.id.tvPointTime).map { dialog!!.requireViewById<TextView>(it).text.toString() }

    private fun ChangeBoardDropRespDialog.section() = dialog!!.requireViewById<View>(R.id.tvBoardingSection).visibility

    @Test
    fun showsTheNewBoardingPointExpanded() {
        val sheet = show(response(ChangeBoardDropResponse.Point("Majnu Ka Tila", "Bus stand", "Delhi", "21:00")), null)
        assertEquals(listOf("Boarding point changed", "PNR IC123", "Reach 15 minutes early", "Majnu Ka Tila", "Bus stand", "Delhi", "21:00"), sheet.texts())
        assertEquals(View.VISIBLE, sheet.section())
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, (sheet.dialog as BottomSheetDialog).behavior.state)
    }

    @Test
    fun withoutBoardingPointShowsTheDroppingPointAndHidesTheSection() {
        val sheet = show(response(null), null)
        // drop(3) skips the three header texts; with a null boarding point, the point fields show
        // the dropping point, and the boarding section is gone.
        assertEquals(listOf("Kashmere Gate", "Gate 2", "Delhi", "22:30"), sheet.texts().drop(3))
        assertEquals(View.GONE, sheet.section())
    }

    @Test
    fun anAnswerInTheResourceTakesThePlaceOfTheResponse() {
        // The copy differs only in headerMsg, so a changed header proves the Resource's answer is
        // shown instead of the response.
        val answer = response(null).copy(headerMsg = "Dropping point changed")
        val sheet = show(response(null), Resource(Resource.Response(answer)))
        assertEquals("Dropping point changed", sheet.texts()[0])
    }

    @Test
    fun doneRecordsTheEventAndCloses() {
        val sheet = show(response(null), null)
        sheet.dialog!!.requireViewById<View>(R.id.btnDone).performClick()
        idle()
        // The analytics call is checked through its log line under the "Analytics" tag.
        assertTrue(ShadowLog.getLogsForTag("Analytics").any { it.msg == "ChangeBoarding | clicked | DONE" })
        assertNull(activity.supportFragmentManager.findFragmentByTag(ChangeBoardDropRespDialog.TAG))
    }

    @Test
    fun aRecreatedSheetStillClosesOnDone() {
        // The dialog is restored from saved state under TAG, and its Done button must still remove
        // it.
        show(response(null), null)
        controller.recreate()
        idle()
        val manager = controller.get().supportFragmentManager
        val again = manager.findFragmentByTag(ChangeBoardDropRespDialog.TAG) as ChangeBoardDropRespDialog
        again.dialog!!.requireViewById<View>(R.id.btnDone).performClick()
        idle()
        assertNull(manager.findFragmentByTag(ChangeBoardDropRespDialog.TAG))
    }
}

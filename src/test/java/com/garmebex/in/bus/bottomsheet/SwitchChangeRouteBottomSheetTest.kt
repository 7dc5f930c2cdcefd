/*
 * Robolectric tests that drive SwitchChangeRouteBottomSheet inside a BusMTicketNewActivity through
 * its whole flow: showing the route, the 180-day date strip, the date picker, swapping,
 * recreation, picking cities through BusLocationSearchActivity, handling activity results and
 * proceeding to bus selection. Each test calls show, which builds the same Delhi-to-Pune sheet
 * with a PNR and two passengers and idles until its views are laid out. Small extension helpers
 * then read labels, the strip, its selected and visible positions from the sheet's dialog.
 * Expected dates come from day, which offsets the current clock, so the assertions follow the day
 * the tests run on.
 */
package com.garmebex.`in`.bus.bottomsheet

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bus.tickets.intrcity.R
import bus.tickets.intrcity.idle
import bus.tickets.intrcity.startServer
import bus.tickets.intrcity.waitUntil
import com.garmebex.`in`.activities.BusLocationSearchActivity
import com.garmebex.`in`.bus.bus_activity.BusMTicketNewActivity
import com.garmebex.`in`.bus.bus_activity.BusSelectionNewUiIntrcityActivity
import com.garmebex.`in`.bus.bus_entity.BoardingPointEntity
import com.garmebex.`in`.bus.bus_entity.BusOrderSource
import com.garmebex.`in`.bus.bus_entity.BusPassenger
import com.garmebex.`in`.bus.bus_entity.CityList
import com.garmebex.`in`.bus.bus_entity.RecentRouteSearches
import com.garmebex.`in`.bus.singleton.BusBundle
import com.garmebex.`in`.entities.CityStationSearchResults
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SwitchChangeRouteBottomSheetTest {
    /**
     * JUnit makes a new test-class instance for each test, so every test gets its own freshly
     * set-up host activity.
     */
    private val controller = Robolectric.buildActivity(BusMTicketNewActivity::class.java).setup()
    private val activity = controller.get()

    /**
     * The boarding point is set only when given, which is why the origin label reads "Kashmere
     * Gate, Delhi" while the destination reads just "Pune".
     */
    private fun city(id: String, name: String, point: String? = null) = CityList().apply {
        setCityId(id)
        setCityName(name)
        if (point != null) setSelectedBoardingPoint(BoardingPointEntity().apply { setBoardingPointName(point) })
    }

    /**
     * dateOfJourney is assigned before show so the sheet sees it when it builds its views; null
     * makes it open on today. idle() runs the pending fragment transaction and layout before any
     * view is queried.
     */
    private fun show(dateOfJourney: String? = null): SwitchChangeRouteBottomSheet {
        val sheet = SwitchChangeRouteBottomSheet(activity, city("1", "Delhi", "Kashmere Gate"), city("2", "Pune"), "IC2412001",
                listOf(BusPassenger("Asha Rao"), BusPassenger("Ravi Kumar")))
        sheet.dateOfJourney = dateOfJourney
        sheet.show(activity.supportFragmentManager, "route")
        idle()
        return sheet
    }

    /**
     * requireViewById throws when the id is absent, so a missing view fails the test instead of
     * yielding null.
     */
    private fun SwitchChangeRouteBottomSheet.text(id: Int) = dialog!!.requireViewById<TextView>(id).text.toString()

    private fun SwitchChangeRouteBottomSheet.strip() = dialog!!.requireViewById<RecyclerView>(R.id.rvDates)

    /**
     * Only positions with a bound view holder can count, so an off-screen cell is never reported;
     * listOf(0) means only today's cell is marked selected.
     */
    private fun SwitchChangeRouteBottomSheet.selected() = (0 until strip().adapter!!.itemCount).filter {
        strip().findViewHolderForAdapterPosition(it)?.itemView?.isSelected == true
    }

    /**
     * True when the position falls in the first-to-last visible range, e.g. 100 inside 96..104.
     */
    private fun SwitchChangeRouteBottomSheet.shows(position: Int) = (strip().layoutManager as LinearLayoutManager).let {
        position in it.findFirstVisibleItemPosition()..it.findLastVisibleItemPosition()
    }

    /**
     * The English locale keeps month names fixed; "MMM\nyyyy" matches the two-line month header,
     * and "yyyy-MM-dd'T'10:00:00" gives a journey date with a fixed time of day.
     */
    private fun day(offset: Int, pattern: String) =
            SimpleDateFormat(pattern, Locale.ENGLISH).format(Calendar.getInstance().apply { add(Calendar.DATE, offset) }.time)

    @Test
    fun opensWithTheCitiesAndTodaySelectedInA180DayStrip() {
        val sheet = show()
        assertEquals("Kashmere Gate, Delhi", sheet.text(R.id.tvFromCity))
        assertEquals("Pune", sheet.text(R.id.tvToCity))
        assertEquals(day(0, "MMM\nyyyy"), sheet.text(R.id.tvMonthHeader))
        // 180 cells means today plus the next 179 days, so offsets 0..179 are in the strip.
        assertEquals(180, sheet.strip().adapter!!.itemCount)
        assertEquals(listOf(0), sheet.selected())
        // startsWith is used because the stored date may carry a time part after the day.
        assertTrue(sheet.dateOfJourney!!.startsWith(day(0, "yyyy-MM-dd")))
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, (sheet.dialog as BottomSheetDialog).behavior.state)
    }

    @Test
    fun aJourneyDateIsSelectedAndScrolledToAndOneBeyondTheStripSelectsNothing() {
        // Offset 100 lies inside 0..179, so the strip scrolls to it, selects it and moves the
        // month header to that month.
        val sheet = show(day(100, "yyyy-MM-dd'T'10:00:00"))
        assertTrue(sheet.shows(100))
        assertEquals(listOf(100), sheet.selected())
        assertEquals(day(100, "MMM\nyyyy"), sheet.text(R.id.tvMonthHeader))
        // The first sheet is dismissed and idled away before a second one is shown under the same
        // tag.
        sheet.dismiss()
        idle()

        // Offset 200 is past the last cell, so the strip stays at its start with nothing selected,
        // yet the journey date is kept as given.
        val beyond = show(day(200, "yyyy-MM-dd'T'10:00:00"))
        assertTrue(beyond.shows(0))
        assertEquals(emptyList<Int>(), beyond.selected())
        assertTrue(beyond.dateOfJourney!!.startsWith(day(200, "yyyy-MM-dd")))
    }

    @Test
    fun tappingADayOrPickingInTheCalendarChangesTheJourneyDate() {
        val sheet = show()
        // Position 2 is bound at the start of the strip, so its view holder exists without
        // scrolling.
        sheet.strip().findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idle()
        assertEquals(listOf(2), sheet.selected())
        assertTrue(sheet.dateOfJourney!!.startsWith(day(2, "yyyy-MM-dd")))

        sheet.dialog!!.requireViewById<View>(R.id.tvCalendar).performClick()
        // getLatestDialog returns the dialog shown most recently, which is the picker opened by
        // the calendar label.
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        val target = Calendar.getInstance().apply { add(Calendar.DATE, 40) }
        // Calendar months are zero-based in both get and updateDate, so the month passes through
        // unchanged.
        picker.updateDate(target.get(Calendar.YEAR), target.get(Calendar.MONTH), target.get(Calendar.DAY_OF_MONTH))
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(picker.isShowing)
        assertTrue(sheet.dateOfJourney!!.startsWith(day(40, "yyyy-MM-dd")))
        assertEquals(day(40, "MMM\nyyyy"), sheet.text(R.id.tvMonthHeader))
        assertTrue(sheet.shows(40))
    }

    @Test
    fun aRecreatedSheetKeepsTheSwappedRouteAndTheDate() {
        val sheet = show(day(3, "yyyy-MM-dd'T'10:00:00"))
        // The swap happens before recreation so the test checks that the swapped order, not the
        // constructor order, survives saved state.
        sheet.dialog!!.requireViewById<View>(R.id.tvSwap).performClick()
        controller.recreate()
        idle()
        // The recreated activity's fragment manager restores the sheet under the same "route" tag.
        val again = controller.get().supportFragmentManager.findFragmentByTag("route") as SwitchChangeRouteBottomSheet
        assertEquals("Pune", again.text(R.id.tvFromCity))
        assertEquals("Kashmere Gate, Delhi", again.text(R.id.tvToCity))
        assertEquals(listOf(3), again.selected())
    }

    @Test
    fun swapTradesTheCitiesWithTheAnimations() {
        val sheet = show()
        sheet.dialog!!.requireViewById<View>(R.id.tvSwap).performClick()
        assertEquals("Pune", sheet.text(R.id.tvFromCity))
        assertEquals("Kashmere Gate, Delhi", sheet.text(R.id.tvToCity))
        // The animation is checked right after the click, without idling, so it is still attached.
        assertTrue(sheet.dialog!!.requireViewById<View>(R.id.tvSwap).animation != null)
    }

    /**
     * Clicks a city label, checks that the sheet launched BusLocationSearchActivity for a result
     * with its locationRequestCode, runs that activity on the launched intent and waits for listed
     * cities to load. The typed filter must leave exactly one row, which is tapped, and the search
     * activity's result intent is fed back to the host.
     */
    private fun SwitchChangeRouteBottomSheet.pick(label: Int, typed: String, listed: Int) {
        dialog!!.requireViewById<View>(label).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(BusLocationSearchActivity::class.java.name, started.intent.component!!.className)
        assertEquals(locationRequestCode, started.requestCode)

        val search = Robolectric.buildActivity(BusLocationSearchActivity::class.java, started.intent).setup().get()
        val list = search.requireViewById<ListView>(R.id.lvCities)
        waitUntil { list.adapter.count == listed }
        search.requireViewById<EditText>(R.id.etSearch).setText(typed)
        assertEquals(1, list.adapter.count)
        shadowOf(list).performItemClick(0)
        assertTrue(search.isFinishing)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(search).resultIntent)
    }

    @Test
    fun aToLabelPickKeepsFromAndSetsToAndAFromLabelPickReplacesFrom() {
        // The search screen loads its cities from this server; stopping it in finally keeps a
        // failed assertion from leaving it running.
        val server = startServer()
        try {
            val sheet = show()
            // A pick started from the destination label changes only the destination; the origin
            // keeps its boarding point.
            sheet.pick(R.id.tvToCity, "mum", 3)
            assertEquals("Kashmere Gate, Delhi", sheet.text(R.id.tvFromCity))
            assertEquals("Mumbai", sheet.text(R.id.tvToCity))

            sheet.pick(R.id.tvFromCity, "jai", 4)
            assertEquals("Jaipur", sheet.text(R.id.tvFromCity))
            assertEquals("Mumbai", sheet.text(R.id.tvToCity))
        } finally {
            server.stop()
        }
    }

    @Test
    fun aRouteResultReplacesBothCitiesAndAToCityResultTheDestination() {
        val sheet = show()
        // A result under the "ROUTE" extra replaces both ends, and the origin label joins boarding
        // point and city as "Sindhi Camp, Jaipur".
        val route = RecentRouteSearches("4", "Jaipur", "Sindhi Camp", "1", "Delhi")
        sheet.handleActivityResult(sheet.locationRequestCode, Activity.RESULT_OK, Intent().putExtra("ROUTE", route))
        assertEquals("Sindhi Camp, Jaipur", sheet.text(R.id.tvFromCity))
        assertEquals("Delhi", sheet.text(R.id.tvToCity))

        val result = CityStationSearchResults("2", "Pune", "Pune", null, "3", "Mumbai", "Mumbai",
                CityStationSearchResults.BoardingPoint(7, "Dadar", "7"))
        // A result under the "result" extra sets the origin to Pune and the destination to Mumbai
        // with boarding point Dadar, shown as "Dadar, Mumbai".
        sheet.handleActivityResult(sheet.locationRequestCode, Activity.RESULT_OK, Intent().putExtra("result", result))
        assertEquals("Pune", sheet.text(R.id.tvFromCity))
        assertEquals("Dadar, Mumbai", sheet.text(R.id.tvToCity))
    }

    @Test
    fun proceedHandsTheTripToBusSelectionAndCloseDismisses() {
        // The order source is set to "ticket" first; proceeding turns it into "ticket_bus_home".
        BusOrderSource.getInstance().setBusOrderSource("ticket")
        val sheet = show()
        sheet.dialog!!.requireViewById<View>(R.id.btnProceed).performClick()
        val trip = BusBundle.getInstance().busTripDetailedEntity
        assertEquals("Pune", trip.toCity!!.cityName)
        // "2" is the count of the two BusPassenger entries passed in show.
        assertEquals("2", trip.noOfPassengers)
        assertEquals(sheet.dateOfJourney, trip.doj)
        assertEquals("ticket_bus_home", BusOrderSource.getInstance().getBusOrderSource())
        // Bus selection is started as a plain activity, not for a result, and carries the sheet's
        // PNR as reschedulePnr.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(BusSelectionNewUiIntrcityActivity::class.java.name, next.component!!.className)
        assertEquals("IC2412001", next.getStringExtra("reschedulePnr"))

        // The close label dismisses the sheet, so after idling no fragment is left under the tag.
        sheet.dialog!!.requireViewById<View>(R.id.tvCloseRoute).performClick()
        idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("route"))
    }
}

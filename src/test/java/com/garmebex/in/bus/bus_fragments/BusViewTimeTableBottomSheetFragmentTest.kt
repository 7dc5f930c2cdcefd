/*
 * Robolectric tests of BusViewTimeTableBottomSheetFragment shown over
 * BusSelectionNewUiIntrcityActivity, with each route schedule served by a local server started for
 * every test. They cover loading a service's schedule, the ETA alert that lies over the sheet
 * until tapped and stays dismissed through AppPreferences, recreation, a missing network, an
 * unknown service, and the distance switch. That switch is driven by the permission result, the
 * location providers' state and simulated GPS readings. show builds the schedule URL from
 * ApiConfig.BASE_URL and the service; the helpers find views through the dialog window and read
 * each row's distance label.
 */
package com.garmebex.`in`.bus.bus_fragments

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bus.tickets.intrcity.R
import bus.tickets.intrcity.idle
import bus.tickets.intrcity.startServer
import bus.tickets.intrcity.waitUntil
import app.shared.utils.network.client.ApiConfig
import com.garmebex.`in`.bus.bus_activity.BusSelectionNewUiIntrcityActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import `in`.garmebex.global.utils.preferences.AppPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BusViewTimeTableBottomSheetFragmentTest {
    /**
     * The server starts before the activity is built and is stopped in tearDown.
     */
    private val server = startServer()
    private val controller = Robolectric.buildActivity(BusSelectionNewUiIntrcityActivity::class.java).setup()
    /**
     * A var, because the recreation test swaps in the new activity instance.
     */
    private var activity = controller.get()

    /** Dismisses the sheets, so that no ETA alert of this test stays queued for the next one. */
    @After
    fun tearDown() {
        // filterIsInstance catches every timetable sheet still attached, including a second one
        // shown in the same test; dismissAllowingStateLoss works even after state has been saved.
        activity.supportFragmentManager.fragments.filterIsInstance<BusViewTimeTableBottomSheetFragment>().forEach { it.dismissAllowingStateLoss() }
        idle()
        server.stop()
    }

    private fun show(service: String = "S101"): BusViewTimeTableBottomSheetFragment {
        val sheet = BusViewTimeTableBottomSheetFragment(ApiConfig.BASE_URL + "bus/route-schedule/$service", service, "2026-12-13", activity)
        sheet.show(activity.supportFragmentManager, "timetable")
        // executePendingTransactions attaches the sheet without running the rest of the main
        // looper, so the progress bar can be checked before the schedule arrives.
        activity.supportFragmentManager.executePendingTransactions()
        return sheet
    }

    /**
     * findViewById on the decor view returns null for a missing view, which the tests use to prove
     * the alert overlay has been removed; the search also covers views added beside the sheet's
     * own content.
     */
    private fun BusViewTimeTableBottomSheetFragment.view(id: Int) = dialog!!.window!!.decorView.findViewById<View>(id)

    private fun BusViewTimeTableBottomSheetFragment.text(id: Int) = (view(id) as TextView).text.toString()

    private fun BusViewTimeTableBottomSheetFragment.list() = view(R.id.rvRouteSchedule) as RecyclerView

    /**
     * Each row is scrolled into view first, since only bound rows have a view holder; a row yields
     * its distance text when the label is visible and null otherwise.
     */
    private fun BusViewTimeTableBottomSheetFragment.distances() = (0 until list().adapter!!.itemCount).map {
        list().scrollToPosition(it)
        idle()
        list().findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tvPointDistance)!!
            .let { d -> if (d.visibility == View.VISIBLE) d.text.toString() else null }
    }

    /** A reading, taken one request interval after the one before. */
    private fun location(latitude: Double, longitude: Double): Location {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        return Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            // Both timestamps are taken after the clock has advanced, so each reading is later
            // than the one before it.
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        }
    }

    /** Shows the sheet with the location permission granted, and turns its distance switch on. */
    private fun showWithDistancesOn(): BusViewTimeTableBottomSheetFragment {
        // The permission is granted before the sheet is shown, and the switch is turned on only
        // after all 7 rows exist, so every row can show a distance.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val sheet = show()
        waitUntil { sheet.list().adapter?.itemCount == 7 }
        (sheet.view(R.id.switchLocation) as SwitchCompat).isChecked = true
        idle()
        return sheet
    }

    /** A finger's tap at the view's centre, given to the window as the screen would give it. */
    private fun tap(view: View) {
        // getLocationInWindow gives the view's top-left corner in window pixels, and half its
        // width and height are added to reach its centre. Sending the events to the root view
        // routes them through the window's hierarchy as a real touch would, unlike performClick.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        // Down and up share one timestamp, so the pair reads as a tap rather than a long press.
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, it, x, y, 0))
        }
        idle()
    }

    @Test
    fun showsTheScheduleScrollsToTheNextStopsAndAlertsOverTheSheetUntilDismissed() {
        val sheet = show()
        // Right after show the progress bar is visible, because the schedule response has not been
        // handled yet.
        assertEquals(View.VISIBLE, sheet.view(R.id.progressBar).visibility)
        waitUntil { sheet.text(R.id.tvServiceNo) == "Service No. S101" }
        waitUntil { sheet.view(R.id.progressBar).visibility == View.GONE }
        assertEquals("Delhi to Jaipur", sheet.text(R.id.tvRouteFor))
        assertEquals("Arrival times are live and update every 5 minutes", sheet.text(R.id.tvEtaAlertMessage))
        waitUntil { (sheet.view(R.id.ivRouteIcon) as ImageView).drawable != null }
        assertEquals(7, sheet.list().adapter!!.itemCount)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, (sheet.dialog as BottomSheetDialog).behavior.state)

        val layoutManager = sheet.list().layoutManager as LinearLayoutManager
        // The list must scroll on its own until row 4 or a later one is on screen.
        waitUntil { 4 <= layoutManager.findLastVisibleItemPosition() }

        waitUntil { sheet.view(R.id.viewActionClickHandler)?.isShown == true }
        // The overlay must sit inside the material bottom-sheet container, so it covers the sheet
        // and not the host activity.
        val sheetView = sheet.view(garmebex.pnr.R.id.design_bottom_sheet) as ViewGroup
        assertTrue(sheetView.findViewById<View>(R.id.viewActionClickHandler) != null)
        tap(sheet.view(R.id.viewActionClickHandler))
        // After the tap the overlay is detached from the window, not merely hidden, and the
        // dismissal is saved in preferences.
        waitUntil { sheet.view(R.id.viewActionClickHandler) == null }
        assertTrue(AppPreferences.getInstance(activity).isEtaAlertDismissed)
        sheet.dismiss()
        idle()

        // A sheet shown again reads the saved flag and never adds the overlay.
        val again = show()
        waitUntil { again.text(R.id.tvServiceNo) == "Service No. S101" }
        assertNull(again.view(R.id.viewActionClickHandler))
    }

    @Test
    fun aRecreatedSheetShowsTheSameSchedule() {
        show()
        controller.recreate()
        activity = controller.get()
        val again = activity.supportFragmentManager.findFragmentByTag("timetable") as BusViewTimeTableBottomSheetFragment
        waitUntil { again.text(R.id.tvServiceNo) == "Service No. S101" }
        assertEquals(7, again.list().adapter!!.itemCount)
    }

    @Test
    fun withoutNetworkTheHostClosesWithAToast() {
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network info the connection check fails, so the host finishes and shows
        // the internet_connection toast.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        show()
        assertTrue(activity.isFinishing)
        assertEquals(activity.getString(R.string.internet_connection), (ShadowToast.getLatestToast().view as TextView).text.toString())
    }

    @Test
    fun anUnknownServiceShowsNoSchedule() {
        val sheet = show("S999")
        waitUntil { sheet.view(R.id.progressBar).visibility == View.GONE }
        // For an unknown service the service label stays empty and no adapter is ever set on the
        // list.
        assertEquals("", sheet.text(R.id.tvServiceNo))
        assertNull(sheet.list().adapter)
    }

    @Test
    fun distancesFromHereFollowTheReadingsUntilTheLastAndClearWhenSwitchedOff() {
        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val sheet = showWithDistancesOn()
        val switch = sheet.view(R.id.switchLocation) as SwitchCompat

        // A reading near the first stop gives "6.2 km" on row 0, while row 3's label stays hidden.
        shadowOf(locationManager).simulateLocation(location(28.6139, 77.2090))
        idle()
        val near = sheet.distances()
        assertEquals("6.2 km", near[0])
        assertNull(near[3])

        // A reading at latitude and longitude zero leaves every distance as it was.
        shadowOf(locationManager).simulateLocation(location(0.0, 0.0))
        idle()
        assertEquals(near, sheet.distances())

        // After a reading near the last stop, row 6 shows "1.8 km" and no update listener remains
        // registered.
        shadowOf(locationManager).simulateLocation(location(26.9124, 75.7873))
        idle()
        assertEquals("1.8 km", sheet.distances()[6])
        assertTrue(shadowOf(locationManager).locationUpdateListeners.isEmpty())

        // Turning the switch off hides the distance on every row.
        switch.isChecked = false
        idle()
        assertTrue(sheet.distances().all { it == null })
    }

    @Test
    fun switchingTheDistancesOffAndOnAgainKeepsOneLocationRequest() {
        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val switch = showWithDistancesOn().view(R.id.switchLocation) as SwitchCompat
        // Off and on follow each other with no idle between, and still exactly one update listener
        // must remain afterwards.
        switch.isChecked = false
        switch.isChecked = true
        idle()
        assertEquals(1, shadowOf(locationManager).locationUpdateListeners.size)
    }

    @Test
    fun aRefusedPermissionOrLocationLeftOffTurnsTheSwitchOff() {
        val sheet = show()
        waitUntil { sheet.list().adapter?.itemCount == 7 }
        val switch = sheet.view(R.id.switchLocation) as SwitchCompat
        switch.isChecked = true
        // The result is delivered directly with request code 1000; a denial turns the switch back
        // off.
        sheet.onRequestPermissionsResult(1000, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertFalse(switch.isChecked)

        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // With both providers off, a granted permission opens the location settings screen for a
        // result; returning while they are still off turns the switch off.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        switch.isChecked = true
        sheet.onRequestPermissionsResult(1000, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_GRANTED))
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.action)
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        assertFalse(switch.isChecked)
    }

    @Test
    fun aLocationTurnedOnInTheSettingsGivesTheDistances() {
        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        val sheet = showWithDistancesOn()
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.action)

        // GPS is enabled before the settings result returns, so even a cancelled result leaves the
        // switch on and readings start to arrive.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        assertTrue((sheet.view(R.id.switchLocation) as SwitchCompat).isChecked)
        shadowOf(locationManager).simulateLocation(location(28.6139, 77.2090))
        idle()
        assertEquals("6.2 km", sheet.distances()[0])
    }
}

package com.garmebex.`in`.bus.bus_activity

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.garmebex.`in`.bus.bus_fragments.BusViewTimeTableBottomSheetFragment
import `in`.garmebex.global.utils.LocationUtils

/** The bus selection screen of a route and date; the route timetable sheet is shown on it. */
class BusSelectionNewUiIntrcityActivity : AppCompatActivity() {

    /**
     * The location settings result of a resolution the timetable sheet started goes back to it. The
     * platform settings screen always answers RESULT_CANCELED, so a location turned on there by
     * now is forwarded as RESULT_OK.
     */
    @Deprecated("The timetable sheet starts the location settings with startActivityForResult.")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the timetable sheet's request code is forwarded; other results stop here.
        if (requestCode == BusViewTimeTableBottomSheetFragment.getRequestCode()) {
            // Every attached timetable sheet gets the result.
            supportFragmentManager.fragments.filterIsInstance<BusViewTimeTableBottomSheetFragment>()
                .forEach { it.onActivityResult(requestCode, if (LocationUtils.isLocationOn(this)) RESULT_OK else resultCode, data) }
        }
    }
}

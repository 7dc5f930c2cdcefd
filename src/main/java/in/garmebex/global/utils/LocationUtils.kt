package `in`.garmebex.global.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings

object LocationUtils {
    /** How often to read the location, and after how many readings to stop. */
    data class LocationRequest(val intervalMillis: Long, val numUpdates: Int)

    @JvmStatic
    fun createLocationRequest() = LocationRequest(intervalMillis = 5_000, numUpdates = 3)

    /**
     * Runs onComplete when a location provider is on; otherwise hands onCompleteResolutionRequired
     * the screen where the user can turn location on.
     */
    @JvmStatic
    fun checkLocationSettings(context: Context, onComplete: () -> Unit, onCompleteResolutionRequired: (Intent) -> Unit) {
        /**
         * Only the GPS and network providers count here.
         */
        if (isLocationOn(context)) {
            onComplete()
        } else {
            // The caller decides whether to start this screen, for example through
            // startResolution.
            onCompleteResolutionRequired(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }
    }

    /** Whether a location provider (GPS or network) is on. */
    @JvmStatic
    fun isLocationOn(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /** Opens the location settings for a result, which goes to the activity. */
    @JvmStatic
    fun startResolution(activity: Activity, resolution: Intent, requestCode: Int) {
        // The result arrives in the activity's onActivityResult under this request code.
        activity.startActivityForResult(resolution, requestCode)
    }
}

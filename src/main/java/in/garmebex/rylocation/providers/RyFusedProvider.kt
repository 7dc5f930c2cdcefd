package `in`.garmebex.rylocation.providers

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import `in`.garmebex.global.utils.LocationUtils

/**
 * Reads the location from the first enabled provider (GPS, else network) at the request's interval and hands each reading
 * to onLocation; the reading that completes the request's count goes to onFinalLocation, and the
 * updates stop there.
 */
@SuppressLint("MissingPermission")
class RyFusedProvider(
    context: Context,
    private val request: LocationUtils.LocationRequest,
    private val onLocation: (Location) -> Unit,
    private val onFinalLocation: (Location) -> Unit
) {
    private val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private var readings = 0
    private val listener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            // With numUpdates 3, readings 1 and 2 go to onLocation and the third is final;
            // numUpdates 1 or less makes the first final.
            readings++
            if (readings < request.numUpdates) {
                onLocation(location)
            } else {
                // Stopped first, so no reading follows the final one, even if onFinalLocation
                // throws.
                stopLocationUpdates()
                onFinalLocation(location)
            }
        }

        // Provider changes neither stop nor restart the updates.
        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

        override fun onProviderEnabled(provider: String) {}

        override fun onProviderDisabled(provider: String) {}
    }

    init {
        // GPS is preferred; when neither provider is on, nothing is requested and no callback ever
        // runs.
        listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER).firstOrNull { manager.isProviderEnabled(it) }?.let {
            // Distance 0 leaves the interval as the only limit; callbacks run on the main thread.
            manager.requestLocationUpdates(it, request.intervalMillis, 0f, listener, Looper.getMainLooper())
        }
    }

    fun stopLocationUpdates() {
        manager.removeUpdates(listener)
    }
}

/*
 * Robolectric tests of ZoomInZoomOutAdActivity, run against AdNetworkStandIn, which serves a
 * creative for one ad unit and records impressions and clicks. They check that a drawable creative
 * is shown, that impressions and clicks are logged with the asset name, that the image scales with
 * device tilt, and that the sensor listener follows pause and resume. They also cover a creative
 * given by URL and an empty fill that closes the screen.
 */
package `in`.garmebex.ads.activities

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.View
import android.widget.ImageView
import bus.tickets.intrcity.idle
import bus.tickets.intrcity.startServer
import com.google.android.gms.ads.AdNetworkStandIn
import `in`.garmebex.ads.R
import `in`.garmebex.ads.utils.forgetAdService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ZoomInZoomOutAdActivityTest {
    /**
     * The server answers the URL creative's image request and is stopped after each test.
     */
    private val server = startServer()
    private val unit = "/12756069/and_parallax_background"

    @Before
    fun setUp() {
        // Resetting AdNetworkStandIn and calling forgetAdService before each test makes the exact
        // impression and click lists below hold for that test alone.
        AdNetworkStandIn.reset()
        forgetAdService()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * The controller is only built here; launch adds the accelerometer before setup runs.
     */
    private val controller = Robolectric.buildActivity(ZoomInZoomOutAdActivity::class.java)

    private fun launch(): ZoomInZoomOutAdActivity {
        // get() returns the activity before setup, which is enough to reach its SensorManager.
        val sensorManager = controller.get().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        val activity = controller.setup().get()
        idle()
        return activity
    }

    @Test
    fun showsTheCreativeRecordsItsImpressionAndClickAndZoomsWithTheTilt() {
        val creative = ColorDrawable(Color.RED)
        // Only the drawable slot is filled, so a click is logged under the "Image" asset.
        AdNetworkStandIn.setCreative(unit, AdNetworkStandIn.Creative(creative, null, null, null))
        val activity = launch()
        val image = activity.findViewById<ImageView>(R.id.imageView)!!
        assertSame(creative, image.drawable)
        assertEquals(View.VISIBLE, image.visibility)
        assertEquals(listOf(unit), AdNetworkStandIn.impressions)
        image.performClick()
        assertEquals(listOf("$unit:Image"), AdNetworkStandIn.clicks)

        // After this tilt reading and one second of main-looper time, the image's horizontal scale
        // must settle at 1.4.
        activity.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(activity.sensor).setValues(floatArrayOf(0f, 4.7f, 9f)).build())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1.4f, image.scaleX, 0.001f)

        val sensorManager = activity.sensorManager
        assertTrue(shadowOf(sensorManager).hasListener(activity))
        // Pausing unregisters the sensor listener and resuming registers it again.
        controller.pause()
        assertFalse(shadowOf(sensorManager).hasListener(activity))
        controller.resume()
        assertTrue(shadowOf(sensorManager).hasListener(activity))
    }

    @Test
    fun aCreativeGivenByUrlIsClickedOnItsUrlAsset() {
        // Only the URL slot is filled, pointing at the test server, so a click is logged under
        // "Image_url".
        AdNetworkStandIn.setCreative(unit, AdNetworkStandIn.Creative(null, server.let { "http://localhost:${it.port()}/ads/creative.png" }, null, null))
        val activity = launch()
        activity.findViewById<ImageView>(R.id.imageView)!!.performClick()
        assertEquals(listOf("$unit:Image_url"), AdNetworkStandIn.clicks)
        assertEquals(listOf(unit), AdNetworkStandIn.impressions)
    }

    @Test
    fun withoutFillTheImageHidesAndTheScreenCloses() {
        // No creative is set for the unit, so the image is hidden and the activity finishes.
        val activity = launch()
        assertEquals(View.GONE, activity.findViewById<ImageView>(R.id.imageView)!!.visibility)
        assertTrue(activity.isFinishing)
    }
}

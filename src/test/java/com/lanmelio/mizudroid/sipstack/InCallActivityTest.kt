/*
 * Robolectric test of InCallActivity, covering its window flags and its proximity sensor. A
 * proximity sensor with a maximum range of 5 is registered before the activity is created. The
 * test then checks the keep-on and lock-screen flags and the sensor listener, and feeds readings
 * that blank the content when near and restore it when far.
 */
package com.lanmelio.mizudroid.sipstack

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import android.view.WindowManager.LayoutParams
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class InCallActivityTest {

    @Test
    fun keepsScreenOnAndBlanksContentWhenNear() {
        val controller = Robolectric.buildActivity(InCallActivity::class.java)
        val activity = controller.get()
        val sensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // The sensor has to exist before create, since the test expects a listener on it right
        // after creation.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY).also { shadowOf(it).setMaximumRange(5f) })
        controller.create()

        val flags = activity.window.attributes.flags
        for (flag in listOf(LayoutParams.FLAG_KEEP_SCREEN_ON, LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                LayoutParams.FLAG_TURN_SCREEN_ON, LayoutParams.FLAG_DISMISS_KEYGUARD)) {
            assertTrue(flags and flag != 0)
        }
        assertTrue(shadowOf(sensorManager).hasListener(activity, activity.sensor))

        // A bare TextView as content lets the test read the visibility the activity sets.
        val content = TextView(activity)
        activity.setContentView(content)
        // 4 is below the maximum range of 5, so it counts as near: the content turns invisible and
        // the window goes fullscreen.
        activity.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(activity.sensor).setValues(floatArrayOf(4f)).build())
        assertEquals(View.INVISIBLE, content.visibility)
        assertTrue(activity.window.attributes.flags and LayoutParams.FLAG_FULLSCREEN != 0)

        // A reading equal to the maximum range counts as far, restoring the content and clearing
        // the fullscreen flag.
        activity.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(activity.sensor).setValues(floatArrayOf(5f)).build())
        assertEquals(View.VISIBLE, content.visibility)
        assertEquals(0, activity.window.attributes.flags and LayoutParams.FLAG_FULLSCREEN)

        // A sensor that only tells near (0) from far (its maximum range, here 1)
        shadowOf(activity.sensor).setMaximumRange(1f)
        activity.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(activity.sensor).setValues(floatArrayOf(0f)).build())
        assertEquals(View.INVISIBLE, content.visibility)
        activity.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(activity.sensor).setValues(floatArrayOf(1f)).build())
        assertEquals(View.VISIBLE, content.visibility)
    }
}

/*
 * Checks the sign-in support activity through the metrics events it logs. Setup logs creation and
 * resume; ending sign-in logs the result and finish; back logs a drop-off pair; stopping shows the
 * context message. lastEvents compares only the tail of a shared event list, so earlier events do
 * not matter.
 */
package com.amazon.identity.auth.device

import android.view.View
import android.widget.TextView
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager
import com.amazon.identity.auth.device.authorization.R
import com.amazon.identity.auth.internal.MetricsHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SSOSupportActivityTest {
    /**
     * The activity is created, started and resumed when each test instance is made.
     */
    private val controller = Robolectric.buildActivity(SSOSupportActivity::class.java).setup()
    private val activity = controller.get()

    private fun lastEvents(count: Int) = MetricsHelper.metricsLogger.events.takeLast(count)

    @Test
    fun waitsForTheSignInResultThenFinishes() {
        assertEquals(listOf("LWA_LITE_SDK.SSO_SUPPORT_ACTIVITY_OPERATION:SSOActivityCreated",
                "LWA_LITE_SDK.SSO_SUPPORT_ACTIVITY_OPERATION:OnResumeCalled"), lastEvents(2))
        // The activity's authInternal is expected to be the MetricsHelper instance.
        assertEquals(MetricsHelper.getInstance(), SSOSupportActivity.authInternal)

        // Ending sign-in hides the context message, logs the result and finish events, and
        // finishes the activity.
        AuthorizationManager.endSignIn()
        assertEquals(View.INVISIBLE, activity.requireViewById<View>(R.id.context_msg).visibility)
        assertEquals(listOf("LWA_LITE_SDK.SSO_SUPPORT_ACTIVITY_OPERATION:onAuthResultTriggered",
                "LWA_LITE_SDK.SSO_SUPPORT_ACTIVITY_OPERATION:finishCalled"), lastEvents(2))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backPressRecordsTheDropOff() {
        // Back press is logged as a cancelled sign-in followed by a login drop-off.
        activity.onBackPressed()
        assertEquals(listOf("LWA_LITE_SDK.SSO_SUPPORT_ACTIVITY_OPERATION:backPressed - SSO cancelled",
                "LWA_LITE_SDK.BUSINESS_METRICS:LoginDroppedOff"), lastEvents(2))
    }

    @Test
    fun stoppingShowsTheContextMessageAndTheIntermediateText() {
        // Pause comes before stop, in lifecycle order; stopping shows the context message with the
        // intermediate text.
        controller.pause().stop()
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.context_msg).visibility)
        assertEquals(activity.getString(R.string.intermediate_msg_txt), activity.requireViewById<TextView>(R.id.loading_text).text.toString())
    }
}

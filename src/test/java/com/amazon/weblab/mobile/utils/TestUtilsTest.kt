/*
 * Checks that test mode reads false and leaves testMode null while no application context is set.
 * Once a context exists, the preference is read, and that first answer is kept afterwards.
 */
package com.amazon.weblab.mobile.utils

import android.preference.PreferenceManager
import org.robolectric.RuntimeEnvironment
import com.amazon.weblab.mobile.metrics.ApplicationContextHolder
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TestUtilsTest {

    @Test
    fun readsTestFlagOnceContextIsSet() {
        // Clearing both statics gives a known starting point whatever ran earlier in the process.
        ApplicationContextHolder.applicationContext = null
        TestUtils.testMode = null
        assertFalse(TestUtils.isTestMode())
        assertNull(TestUtils.testMode)

        val context = RuntimeEnvironment.getApplication()
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // commit writes synchronously, so the flag is stored before it is read.
        preferences.edit().putBoolean("com.amazon.mobile.weblab.test.isTest", true).commit()
        ApplicationContextHolder.setApplicationContext(context)
        assertTrue(TestUtils.isTestMode())

        preferences.edit().putBoolean("com.amazon.mobile.weblab.test.isTest", false).commit()
        // Still true after the preference turns false, because the first answer is kept.
        assertTrue(TestUtils.isTestMode())
    }
}

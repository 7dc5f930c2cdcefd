/*
 * Reports whether test mode is on by reading a boolean preference and caching the result in a
 * volatile field.
 */
package com.amazon.weblab.mobile.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import com.amazon.weblab.mobile.metrics.ApplicationContextHolder;

public class TestUtils {

    public static volatile Boolean testMode = null;

    public static boolean isTestMode() {
        // Null means the preference has not been read yet; after one successful read, later calls
        // skip the lookup.
        if (testMode == null) {
            Context applicationContext;
            try {
                // Without a context, false is returned but nothing is cached, so a later call
                // tries again.
                applicationContext = ApplicationContextHolder.getContext();
            } catch (IllegalStateException e) {
                // If context is not initialized then return false.
                return false;
            }
            // A missing preference reads as false.
            testMode = PreferenceManager.getDefaultSharedPreferences(applicationContext).getBoolean("com.amazon.mobile.weblab.test.isTest", false);
        }
        return testMode.booleanValue();
    }
}

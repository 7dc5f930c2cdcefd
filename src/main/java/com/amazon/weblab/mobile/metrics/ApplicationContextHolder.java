/*
 * Holds one process-wide Android Context; getContext throws IllegalStateException until
 * setApplicationContext has run.
 */
package com.amazon.weblab.mobile.metrics;

import android.content.Context;

public class ApplicationContextHolder {
    public static Context applicationContext;

    public static void setApplicationContext(Context context) throws IllegalArgumentException {
        // Stores the argument's application context, not the argument itself, so a passed Activity
        // is not the object kept.
        applicationContext = context.getApplicationContext();
    }

    public static Context getContext() throws IllegalStateException {
        if (applicationContext != null) {
            return applicationContext;
        }
        throw new IllegalStateException("application context has not been set");
    }
}

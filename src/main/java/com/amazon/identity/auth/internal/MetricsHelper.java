package com.amazon.identity.auth.internal;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The sign-in SDK's metrics: one helper per process, whose logger records each event in order. */
public class MetricsHelper {
    public static MetricsLogger metricsLogger;
    private static MetricsHelper instance;

    private MetricsHelper() {
    }

    /** The helper, once createInstance has made it. */
    public static MetricsHelper getInstance() {
        // Calling this before createInstance throws.
        if (instance == null) {
            throw new IllegalStateException("MetricsHelper has not been created");
        }
        return instance;
    }

    /**
     * Each call replaces both the helper and the logger, which drops the events recorded so far.
     * The context is not used.
     */
    public static synchronized MetricsHelper createInstance(Context context, String marketplace) {
        instance = new MetricsHelper();
        metricsLogger = new MetricsLogger(marketplace);
        return instance;
    }

    /** Keeps the events of one marketplace in the order they came, and logs each. */
    public static class MetricsLogger {
        private final String marketplace;
        /**
         * Single adds may come from any thread, but iterating needs synchronized(events).
         */
        public final List<String> events = Collections.synchronizedList(new ArrayList<>());

        MetricsLogger(String marketplace) {
            this.marketplace = marketplace;
        }

        public void addMetricEvent(String name, String operation) {
            // Stored as "operation:name"; for example, operation login and name start give
            // "login:start".
            events.add(operation + ":" + name);
            Log.i("MetricsHelper", marketplace + " " + operation + ": " + name);
        }
    }
}

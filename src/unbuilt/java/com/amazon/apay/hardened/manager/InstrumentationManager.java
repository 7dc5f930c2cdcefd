/*
 * Holds two static, mutable logger references shared process-wide; both start as null until
 * assigned.
 */
package com.amazon.apay.hardened.manager;

import com.amazon.apay.instrumentation.logger.CrashEventsLogger;
import com.amazon.apay.instrumentation.logger.KuberMetricEventsLogger;

public class InstrumentationManager {
    public static KuberMetricEventsLogger kuberMetricEventsLogger;
    public static CrashEventsLogger crashEventsLogger;
}

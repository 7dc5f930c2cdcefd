/*
 * Metric constant namespace whose nested METRIC class declares no members.
 */
package com.amazon.apay.hardened.constant;

public final class MetricEventConstants$BUSINESS_METRICS {
    public static final class METRIC {

    }

}

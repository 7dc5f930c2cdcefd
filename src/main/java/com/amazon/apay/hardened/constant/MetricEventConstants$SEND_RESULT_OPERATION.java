/*
 * Metric constant namespace whose nested OPERATION class holds no members.
 */
package com.amazon.apay.hardened.constant;

public final class MetricEventConstants$SEND_RESULT_OPERATION {
    public static final class OPERATION {

    }

}

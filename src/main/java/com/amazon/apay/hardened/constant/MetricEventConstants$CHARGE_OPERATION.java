/*
 * Metric constant namespace; its nested EVENT class declares no members.
 */
package com.amazon.apay.hardened.constant;

public final class MetricEventConstants$CHARGE_OPERATION {
    public static final class EVENT {

    }

}

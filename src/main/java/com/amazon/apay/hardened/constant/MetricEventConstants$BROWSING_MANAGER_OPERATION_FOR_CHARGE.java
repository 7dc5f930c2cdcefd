/*
 * Namespace with nested STATUS and OPERATION classes, neither declaring members.
 */
package com.amazon.apay.hardened.constant;

public final class MetricEventConstants$BROWSING_MANAGER_OPERATION_FOR_CHARGE {
    public static final class STATUS {

    }

    public static final class OPERATION {

    }

}

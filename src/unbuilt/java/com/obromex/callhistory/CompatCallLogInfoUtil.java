/*
 * Fixes the call log projection once, when the class loads, based on the API level, and reports no
 * SIM index for call state.
 */
package com.obromex.callhistory;

import android.os.Build;

import r.e.a.a.a.a;

public class CompatCallLogInfoUtil extends CallLogInfoUtil {

    private static final String[] PROJECTION;

    static {
        String[] projection = CallLogInfoUtil.DEFAULT_PROJECTION;
        // Below API 21, PROJECTION is the DEFAULT_PROJECTION array itself. From API 21 on, it is
        // what a.b returns for that array and the three extra column names.
        if (Build.VERSION.SDK_INT >= 21) {
            projection = a.b(projection, new String[]{
                    "normalized_number",
                    "features",
                    "subscription_component_name"
            });
        }
        PROJECTION = projection;
    }

    @Override
    public String[] getCallLogProjection() {
        return PROJECTION;
    }

    @Override
    public int getSimIndexInCallState(int simIndex) {
        return -1;
    }
}

/*
 * Reads the call log SIM value as an ICCID and maps it to the token of the SIM that has it.
 */
package com.obromex.multisim;

import android.database.Cursor;
import android.text.TextUtils;

public class MultiSimCallLogCursorIccid extends MultiSimCallLogCursorCached {

    private final MultiSimManager mMultiSimManager;

    public MultiSimCallLogCursorIccid(Cursor cursor, MultiSimManager multiSimManager) {
        super(cursor, multiSimManager.getCallSimColumn());
        mMultiSimManager = multiSimManager;
    }

    @Override
    public String callLogSimToSimToken(String callLogSim) {
        // On each cache miss, scans all SIM infos in order. The first equal iccid wins, and no
        // match gives "-1".
        for (SimInfo simInfo : mMultiSimManager.getAllSimInfos()) {
            if (TextUtils.equals(callLogSim, simInfo.iccid)) {
                return simInfo.simToken;
            }
        }
        return "-1";
    }
}

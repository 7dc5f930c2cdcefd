/*
 * Reads the call log SIM value as a slot index and maps it to the token of the SIM in that slot.
 */
package com.obromex.multisim;

import android.database.Cursor;

public class MultiSimCallLogCursorSlotIndex extends MultiSimCallLogCursorCached {

    private final MultiSimManager mMultiSimManager;

    public MultiSimCallLogCursorSlotIndex(Cursor cursor, MultiSimManager multiSimManager) {
        super(cursor, multiSimManager.getCallSimColumn());
        mMultiSimManager = multiSimManager;
    }

    @Override
    public String callLogSimToSimToken(String callLogSim) {
        final int slotIndex;
        try {
            // Text that is not a number, such as "sim1", gives "-1".
            slotIndex = Integer.parseInt(callLogSim);
        } catch (NumberFormatException nfe) {
            return "-1";
        }
        // Only slots 0 and 1 are looked up. "2" gives "-1", as does a slot with no SimInfo.
        if (slotIndex == 0 || slotIndex == 1) {
            final SimInfo simInfo = mMultiSimManager.getSimInfoForSlotIndex(slotIndex);
            return simInfo != null ? simInfo.simToken : "-1";
        } else {
            return "-1";
        }
    }
}

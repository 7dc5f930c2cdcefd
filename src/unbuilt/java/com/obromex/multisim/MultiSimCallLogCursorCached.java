/*
 * Wraps a call log cursor and turns the current row's SIM column value into a simToken. Each
 * result is cached by its raw value, so callLogSimToSimToken runs once per distinct value.
 */
package com.obromex.multisim;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class MultiSimCallLogCursorCached extends CursorWrapper implements MultiSimCallLogCursor {

    /**
     * The cache lives as long as this cursor and is never cleared, and "-1" results are cached
     * too.
     */
    private final Map<String, String> mSimTokens = new HashMap<>();
    private final int mSimColumnIndex;

    public MultiSimCallLogCursorCached(Cursor cursor, String simColumn) {
        super(cursor);
        // getColumnIndex returns -1 for a column the cursor lacks, so a null or unknown column
        // makes every row report "-1".
        mSimColumnIndex = simColumn != null ? getColumnIndex(simColumn) : -1;
    }

    @Override
    public final String getSimToken() {
        if (mSimColumnIndex < 0) {
            return "-1";
        }
        final String callLogSim = getString(mSimColumnIndex);
        if (TextUtils.isEmpty(callLogSim)) {
            return "-1";
        }
        final String cachedSimToken = mSimTokens.get(callLogSim);
        if (cachedSimToken != null) {
            return cachedSimToken;
        }
        final String simToken = callLogSimToSimToken(callLogSim);
        mSimTokens.put(callLogSim, simToken);
        return simToken;
    }

    /**
     * Convert SIM identifier from the call log to simToken.
     *
     * @param callLogSim sim column value
     * @return simToken
     */
    public abstract String callLogSimToSimToken(String callLogSim);
}

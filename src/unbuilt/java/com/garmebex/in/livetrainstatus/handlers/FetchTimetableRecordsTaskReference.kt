/*
 * Exposes a handler's fetchTimetableRecordsTask as a bound, mutable property reference. Get and
 * set act directly on the receiver, a DBAsyncTask slot that may hold null.
 */
package com.garmebex.`in`.livetrainstatus.handlers

import com.garmebex.`in`.common.DBAsyncTask
import kotlin.jvm.internal.MutablePropertyReference0Impl

class FetchTimetableRecordsTaskReference(handler: EnterTrainNoFragmentOnTheGoHandler) : MutablePropertyReference0Impl(handler, EnterTrainNoFragmentOnTheGoHandler::class.java,
    "fetchTimetableRecordsTask", "getFetchTimetableRecordsTask()Lcom/garmebex/in/common/DBAsyncTask;", 0) {
    public override fun get(): Any? {
        return (receiver as EnterTrainNoFragmentOnTheGoHandler).fetchTimetableRecordsTask
    }

    /**
     * Null passes the cast; a non-DBAsyncTask value throws ClassCastException.
     */
    public override fun set(value: Any?) {
        (receiver as EnterTrainNoFragmentOnTheGoHandler).fetchTimetableRecordsTask = value as DBAsyncTask?
    }
}

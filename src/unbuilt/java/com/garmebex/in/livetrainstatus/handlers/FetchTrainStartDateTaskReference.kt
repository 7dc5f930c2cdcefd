/*
 * Wraps the fetchTrainStartDateTask property of one EnterTrainNoFragmentOnTheGoHandler as a bound,
 * mutable property reference. Its accessors cast the stored receiver back to the handler type.
 */
package com.garmebex.`in`.livetrainstatus.handlers

import com.garmebex.`in`.database.RoomDbAsyncTask
import kotlin.jvm.internal.MutablePropertyReference0Impl

class FetchTrainStartDateTaskReference(handler: EnterTrainNoFragmentOnTheGoHandler) : MutablePropertyReference0Impl(handler, EnterTrainNoFragmentOnTheGoHandler::class.java,
    "fetchTrainStartDateTask", "getFetchTrainStartDateTask()Lcom/garmebex/in/database/RoomDbAsyncTask;", 0) {
    public override fun get(): Any? {
        return (receiver as EnterTrainNoFragmentOnTheGoHandler).fetchTrainStartDateTask
    }

    /**
     * Null clears the slot; a non-RoomDbAsyncTask value throws ClassCastException.
     */
    public override fun set(value: Any?) {
        (receiver as EnterTrainNoFragmentOnTheGoHandler).fetchTrainStartDateTask = value as RoomDbAsyncTask?
    }
}

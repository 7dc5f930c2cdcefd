/*
 * Gives a bound, mutable property reference over one handler's
 * fetchSingleUserOnTrainSelectionTask, so holders of the reference can read or replace that
 * RoomDbAsyncTask. Name and getter signature are passed up for reflection.
 */
package com.garmebex.`in`.livetrainstatus.handlers

import com.garmebex.`in`.database.RoomDbAsyncTask
import kotlin.jvm.internal.MutablePropertyReference0Impl

class FetchSingleUserTaskReference(handler: EnterTrainNoFragmentOnTheGoHandler) : MutablePropertyReference0Impl(handler, EnterTrainNoFragmentOnTheGoHandler::class.java,
    "fetchSingleUserOnTrainSelectionTask", "getFetchSingleUserOnTrainSelectionTask()Lcom/garmebex/in/database/RoomDbAsyncTask;", 0) {
    public override fun get(): Any? {
        return (receiver as EnterTrainNoFragmentOnTheGoHandler).fetchSingleUserOnTrainSelectionTask
    }

    /**
     * Casting to RoomDbAsyncTask? lets null clear the task, while another type throws
     * ClassCastException.
     */
    public override fun set(value: Any?) {
        (receiver as EnterTrainNoFragmentOnTheGoHandler).fetchSingleUserOnTrainSelectionTask = value as RoomDbAsyncTask?
    }
}

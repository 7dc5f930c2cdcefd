/*
 * Offers a bound, mutable property reference over a handler's
 * insertOrUpdateUserOnTrainSelectionTask. Reads and writes go straight to the receiver, and the
 * base class gets the property name and JVM getter signature.
 */
package com.garmebex.`in`.livetrainstatus.handlers

import com.garmebex.`in`.database.RoomDbAsyncTask
import kotlin.jvm.internal.MutablePropertyReference0Impl

class InsertOrUpdateUserTaskReference(handler: EnterTrainNoFragmentOnTheGoHandler) : MutablePropertyReference0Impl(handler, EnterTrainNoFragmentOnTheGoHandler::class.java,
    "insertOrUpdateUserOnTrainSelectionTask", "getInsertOrUpdateUserOnTrainSelectionTask()Lcom/garmebex/in/database/RoomDbAsyncTask;", 0) {
    public override fun get(): Any? {
        return (receiver as EnterTrainNoFragmentOnTheGoHandler).insertOrUpdateUserOnTrainSelectionTask
    }

    /**
     * Null passes the cast to RoomDbAsyncTask?; any other type throws ClassCastException.
     */
    public override fun set(value: Any?) {
        (receiver as EnterTrainNoFragmentOnTheGoHandler).insertOrUpdateUserOnTrainSelectionTask = value as RoomDbAsyncTask?
    }
}

/*
 * Binds a mutable property reference to the fetchTimetableRecordsDbTask property of one
 * MapViewNewFragmentViewModel. Both accessors cast the stored receiver back to the view model.
 */
package com.garmebex.`in`.livetrainstatus.viewmodels

import com.garmebex.`in`.common.DBAsyncTask
import kotlin.jvm.internal.MutablePropertyReference0Impl

class FetchTimetableRecordsDbTaskReference(viewModel: MapViewNewFragmentViewModel) : MutablePropertyReference0Impl(viewModel, MapViewNewFragmentViewModel::class.java,
    "fetchTimetableRecordsDbTask", "getFetchTimetableRecordsDbTask()Lcom/garmebex/in/common/DBAsyncTask;", 0) {
    public override fun get(): Any? {
        return (receiver as MapViewNewFragmentViewModel).fetchTimetableRecordsDbTask
    }

    /**
     * Null clears the task; a non-DBAsyncTask value throws ClassCastException.
     */
    public override fun set(value: Any?) {
        (receiver as MapViewNewFragmentViewModel).fetchTimetableRecordsDbTask = value as DBAsyncTask?
    }
}

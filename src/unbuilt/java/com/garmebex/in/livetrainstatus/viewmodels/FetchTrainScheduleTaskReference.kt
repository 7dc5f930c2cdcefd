/*
 * Exposes a view model's fetchTrainScheduleTask as a bound, mutable property reference. Get and
 * set act directly on the receiver's RetrofitTask slot, which may hold null.
 */
package com.garmebex.`in`.livetrainstatus.viewmodels

import com.garmebex.`in`.retrofit.RetrofitTask
import kotlin.jvm.internal.MutablePropertyReference0Impl

class FetchTrainScheduleTaskReference(viewModel: MapViewNewFragmentViewModel) : MutablePropertyReference0Impl(viewModel, MapViewNewFragmentViewModel::class.java,
    "fetchTrainScheduleTask", "getFetchTrainScheduleTask()Lcom/garmebex/in/retrofit/RetrofitTask;", 0) {
    public override fun get(): Any? {
        return (receiver as MapViewNewFragmentViewModel).fetchTrainScheduleTask
    }

    /**
     * Null passes the cast; a non-RetrofitTask value throws ClassCastException.
     */
    public override fun set(value: Any?) {
        (receiver as MapViewNewFragmentViewModel).fetchTrainScheduleTask = value as RetrofitTask?
    }
}

/*
 * Wraps the ltsStoppageAdapter property of a given TrainStatusFragmentHelper as a bound, mutable
 * property reference. Both accessors cast the stored receiver back to the helper type.
 */
package com.garmebex.`in`.livetrainstatus.fragments

import com.garmebex.`in`.livetrainstatus.adapters.LtsStoppageAdapter
import kotlin.jvm.internal.MutablePropertyReference0Impl

class LtsStoppageAdapterOnScrollToAlarmReference(helper: TrainStatusFragmentHelper) : MutablePropertyReference0Impl(helper, TrainStatusFragmentHelper::class.java, "ltsStoppageAdapter",
    "getLtsStoppageAdapter()Lcom/garmebex/in/livetrainstatus/adapters/LtsStoppageAdapter;", 0) {
    /**
     * Reads the adapter live from the receiver on each call.
     */
    public override fun get(): Any? {
        return (receiver as TrainStatusFragmentHelper).ltsStoppageAdapter
    }

    /**
     * Null clears the adapter; other types fail the cast.
     */
    public override fun set(value: Any?) {
        (receiver as TrainStatusFragmentHelper).ltsStoppageAdapter = value as LtsStoppageAdapter?
    }
}

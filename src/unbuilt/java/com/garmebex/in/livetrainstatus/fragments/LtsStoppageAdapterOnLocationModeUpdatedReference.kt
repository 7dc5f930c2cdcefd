/*
 * Implements a bound, mutable reference to the ltsStoppageAdapter property of one
 * TrainStatusFragmentHelper. The property name and JVM getter signature go to the base class so
 * reflection can describe it.
 */
package com.garmebex.`in`.livetrainstatus.fragments

import com.garmebex.`in`.livetrainstatus.adapters.LtsStoppageAdapter
import kotlin.jvm.internal.MutablePropertyReference0Impl

class LtsStoppageAdapterOnLocationModeUpdatedReference(helper: TrainStatusFragmentHelper) : MutablePropertyReference0Impl(helper, TrainStatusFragmentHelper::class.java, "ltsStoppageAdapter",
    "getLtsStoppageAdapter()Lcom/garmebex/in/livetrainstatus/adapters/LtsStoppageAdapter;", 0) {
    /**
     * Reads the adapter live from the receiver on each call.
     */
    public override fun get(): Any? {
        return (receiver as TrainStatusFragmentHelper).ltsStoppageAdapter
    }

    /**
     * Null passes the cast; any non-adapter value throws ClassCastException.
     */
    public override fun set(value: Any?) {
        (receiver as TrainStatusFragmentHelper).ltsStoppageAdapter = value as LtsStoppageAdapter?
    }
}

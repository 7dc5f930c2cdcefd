package core.base.common.utils.threads

import core.base.common.utils.Logger

object ThreadUtils {
    /** Runs the block; an exception it throws is logged and goes no further. */
    @JvmStatic
    inline fun tryIgnore(block: () -> Unit) {
        // Only Exception is caught, so an Error still propagates. Being inline, a return inside
        // block returns from the caller.
        try {
            block()
        } catch (e: Exception) {
            Logger.d("ThreadUtils", "ignored: $e")
        }
    }
}

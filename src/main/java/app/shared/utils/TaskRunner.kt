package app.shared.utils

import core.base.common.utils.Logger
import java.util.concurrent.Executors

object TaskRunner {
    /**
     * One thread runs the work one task at a time, in order, so a long task delays every later
     * one.
     */
    private val background = Executors.newSingleThreadExecutor()

    /** Runs the work off the main thread, after the work handed in before it; a failure of it is logged. */
    @JvmStatic
    fun runInBackground(work: () -> Unit) {
        background.execute {
            try {
                work()
            } catch (e: Exception) {
                Logger.d("TaskRunner", "background work failed: $e")
            }
        }
    }
}

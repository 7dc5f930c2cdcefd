package app.shared.utils

import java.util.concurrent.Executors

object TaskRunner {
    private val background = Executors.newSingleThreadExecutor()

    /** Runs the work off the main thread, after the work handed in before it. */
    @JvmStatic
    fun runInBackground(work: () -> Unit) {
        background.execute(work)
    }
}

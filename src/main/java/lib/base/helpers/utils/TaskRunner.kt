package lib.base.helpers.utils

import android.os.Handler
import android.os.Looper

object TaskRunner {
    /** Posts the work to the main thread, to run after what is running now. */
    @JvmStatic
    fun execute(work: () -> Unit) {
        // Posts even when already on the main thread, so the work never runs inline.
        Handler(Looper.getMainLooper()).post(work)
    }
}

package `in`.garmebex.global.utils.extensions

import android.os.SystemClock
import android.view.View

/** A click listener that ignores a click coming within a second of the one it took. */
fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
    // Each listener keeps its own time; 0 means no click taken yet.
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // Clicks 1000 ms or more after the last accepted one pass; dropped clicks don't restart
        // the wait.
        if (lastClick == 0L || now - lastClick >= 1000) {
            lastClick = now
            onSafeClick(it)
        }
    }
}

/** Shows the view. */
fun View.visible() {
    visibility = View.VISIBLE
}

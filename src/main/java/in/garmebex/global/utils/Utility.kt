package `in`.garmebex.global.utils

import android.content.res.Resources
import kotlin.math.roundToInt

object Utility {
    /** The size in pixels of the given density-independent pixels. */
    @JvmStatic
    fun dpToPx(dp: Int) = (dp * Resources.getSystem().displayMetrics.density).roundToInt()
}

package core.base.common.utils

import android.app.Activity

/**
 * Null counts as not alive; isDestroyed needs API 17.
 */
object ActivityUtils {
    /** True while the activity is neither finishing nor destroyed. */
    @JvmStatic
    fun isAlive(activity: Activity?) = activity != null && !activity.isFinishing && !activity.isDestroyed
}

package core.base.common.image

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * Glide.with binds loads to the lifecycle when the context is an activity.
 */
object GlideHelper {
    /** Glide's image loader for the context. */
    @JvmStatic
    fun requestManager(context: Context): RequestManager = Glide.with(context)
}

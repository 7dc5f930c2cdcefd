package app.shared.utils.network

import core.base.common.utils.Logger

object UrlFormatter {
    /** The URL template filled with the values, or null when they do not fit it. */
    @JvmStatic
    fun format(template: String, vararg values: Any?): String? = try {
        // %d values are formatted in the device's default locale.
        String.format(template, *values)
    } catch (e: java.util.IllegalFormatException) {
        Logger.d("UrlFormatter", "cannot format $template: $e")
        null
    }
}

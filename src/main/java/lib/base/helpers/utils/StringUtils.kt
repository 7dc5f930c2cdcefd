/*
 * False for null or zero-length text; whitespace-only text counts as not empty.
 */
package lib.base.helpers.utils

object StringUtils {
    @JvmStatic
    fun isNotEmpty(text: String?) = !text.isNullOrEmpty()
}

package core.base.common.utils

/**
 * Whitespace-only text is invalid: "  " gives false.
 */
object StringUtils {
    /** True for a text that is neither null nor blank. */
    @JvmStatic
    fun isValid(text: String?) = !text.isNullOrBlank()
}

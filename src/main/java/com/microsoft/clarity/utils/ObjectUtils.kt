package com.microsoft.clarity.utils

object ObjectUtils {
    /** True when the value is set: not null, and not empty for a text, collection or map. */
    @JvmStatic
    fun isValid(value: Any?) = when (value) {
        // Blank text such as " " counts as valid here, unlike StringUtils.isValid; arrays always
        // do.
        null -> false
        is CharSequence -> value.isNotEmpty()
        is Collection<*> -> value.isNotEmpty()
        is Map<*, *> -> value.isNotEmpty()
        else -> true
    }
}

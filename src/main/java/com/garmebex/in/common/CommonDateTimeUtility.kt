package com.garmebex.`in`.common

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * parseDate throws on a null date or on text not matching the pattern; both use English month
 * names.
 */
object CommonDateTimeUtility {
    /** The date written in the pattern. */
    @JvmStatic
    fun parseDate(pattern: String, date: String?): Date = SimpleDateFormat(pattern, Locale.ENGLISH).parse(date!!)!!

    /** The date written out in the pattern. */
    @JvmStatic
    fun formatDate(pattern: String, date: Date): String = SimpleDateFormat(pattern, Locale.ENGLISH).format(date)
}

package com.garmebex.`in`.common

import java.net.URLEncoder

object CommonUtility {
    /** The URL with the value appended as its last path segment (encoded when asked), and a trailing slash when asked. */
    @JvmStatic
    fun buildUrl(url: String, value: String, trailingSlash: Boolean, encode: Boolean): String {
        // URLEncoder does form encoding: a space becomes "+", not "%20".
        val segment = if (encode) URLEncoder.encode(value, "UTF-8") else value
        // Trailing slashes are dropped first, so exactly one separates the parts: "a/b//" and "x"
        // give "a/b/x".
        return url.trimEnd('/') + "/" + segment + if (trailingSlash) "/" else ""
    }

    /** The date rewritten from one pattern into another. */
    @JvmStatic
    fun convertDateFormat(date: String?, fromPattern: String, toPattern: String): String =
        CommonDateTimeUtility.formatDate(toPattern, CommonDateTimeUtility.parseDate(fromPattern, date))
}

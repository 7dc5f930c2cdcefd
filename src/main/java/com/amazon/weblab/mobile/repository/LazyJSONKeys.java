/*
 * Builds, once when the class loads, UTF-8 byte arrays for quoted JSON key names, plus single
 * bytes for JSON punctuation, the first characters of the boolean literals, and the digit bounds.
 * All of these are held in public static fields so code can compare them against raw bytes without
 * building strings.
 */
package com.amazon.weblab.mobile.repository;

import java.nio.charset.Charset;

public class LazyJSONKeys {
    /**
     * Each key array includes its surrounding double quotes; for example, appVersionKey is the 13
     * bytes of "app_version" with quotes. So versionKey cannot match inside app_version, where an
     * underscore rather than a quote comes before the v.
     */
    public static byte[] appVersionKey;
    public static byte[] sessionIdKey;
    public static byte[] marketplaceIdKey;
    public static byte[] treatmentAssignmentsKey;
    public static byte[] weblabKey;
    public static byte[] canTriggerKey;
    public static byte[] dateModifiedKey;
    public static byte[] suggestedExpirationKey;
    public static byte[] keepInCacheDateKey;
    public static byte[] treatmentKey;
    public static byte[] isLockedKey;
    public static byte[] versionKey;

    public static byte quoteByte;
    public static byte openBracketByte;
    public static byte closeBracketByte;
    public static byte openBraceByte;
    public static byte closeBraceByte;
    /**
     * Only the first byte of each literal is kept: trueByte is 't' and falseByte is 'f'. That
     * first character is enough to tell the two booleans apart.
     */
    public static byte trueByte;
    public static byte falseByte;
    /**
     * zeroDigitByte and nineDigitByte bound the ASCII digit range, so a byte is a digit exactly
     * when it lies between them inclusive.
     */
    public static byte zeroDigitByte;
    public static byte nineDigitByte;

    static {
        // Every literal below is ASCII, so in UTF-8 each character becomes exactly one byte.
        Charset charset = Charset.forName("UTF-8");
        LazyJSONKeys.appVersionKey = "\"app_version\"".getBytes(charset);
        LazyJSONKeys.sessionIdKey = "\"session_id\"".getBytes(charset);
        LazyJSONKeys.marketplaceIdKey = "\"marketplace_id\"".getBytes(charset);
        LazyJSONKeys.treatmentAssignmentsKey = "\"treatment_assignments\"".getBytes(charset);
        LazyJSONKeys.weblabKey = "\"weblab\"".getBytes(charset);
        LazyJSONKeys.canTriggerKey = "\"can_trigger\"".getBytes(charset);
        LazyJSONKeys.dateModifiedKey = "\"date_modified\"".getBytes(charset);
        LazyJSONKeys.suggestedExpirationKey = "\"suggested_expiration\"".getBytes(charset);
        LazyJSONKeys.keepInCacheDateKey = "\"keep_in_cache_date_in_millis\"".getBytes(charset);
        LazyJSONKeys.treatmentKey = "\"treatment\"".getBytes(charset);
        LazyJSONKeys.isLockedKey = "\"is_locked\"".getBytes(charset);
        LazyJSONKeys.versionKey = "\"version\"".getBytes(charset);

        // Index 0 of a one-character string's bytes is that character's single byte.
        LazyJSONKeys.quoteByte = "\"".getBytes(charset)[0];
        byte colonByte = ":".getBytes(charset)[0];
        LazyJSONKeys.openBracketByte = "[".getBytes(charset)[0];
        LazyJSONKeys.closeBracketByte = "]".getBytes(charset)[0];
        LazyJSONKeys.openBraceByte = "{".getBytes(charset)[0];
        LazyJSONKeys.closeBraceByte = "}".getBytes(charset)[0];
        LazyJSONKeys.trueByte = "true".getBytes(charset)[0];
        LazyJSONKeys.falseByte = "false".getBytes(charset)[0];
        LazyJSONKeys.zeroDigitByte = "0".getBytes(charset)[0];
        LazyJSONKeys.nineDigitByte = "9".getBytes(charset)[0];
    }
}

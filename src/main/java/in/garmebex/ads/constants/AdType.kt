/*
 * Enumerates ad kinds, each carrying the lowercase string value it maps to.
 */
package `in`.garmebex.ads.constants

enum class AdType(val value: String){
    DFP("dfp"),
    NATIVE_LEAD("native-lead")
}

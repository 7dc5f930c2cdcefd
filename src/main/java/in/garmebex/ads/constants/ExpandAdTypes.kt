/*
 * Lists three ad kinds (other, video, banner), each bound to an integer code 0 to 2.
 */
package `in`.garmebex.ads.constants

enum class ExpandAdTypes(val type:Int) {
    OTHER(0),
    VIDEO(1),
    BANNER(2)
}

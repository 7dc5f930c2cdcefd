/*
 * Lists ad display styles, each tied to a distinct integer code from 0 through 7.
 */
package `in`.garmebex.ads.constants

enum class CarousalAdTypes(val type:Int) {
    EXPANDO(0),
    VIDEO(1),
    BANNER(2),
    INTERSTITIAL(3),
    NO_EXPAND(4),
    PARALLAX(5),
    ZOOM_IN_ZOOM_OUT(6),
    FOLDABLE(7)
}

package app.shared.config.server

/**
 * The three %d flags need integers; a Boolean there makes String.format throw.
 */
object ServerConfig {
    /** Where ad events go: base URL, ad unit, click, impression and opened flags, creative id, ad type. */
    @JvmStatic
    fun URL_TO_TRACK_AD_ANALYTICS() = "%sads/event?ad_unit=%s&click=%d&impression=%d&opened=%d&creative_id=%s&ad_type=%s"
}

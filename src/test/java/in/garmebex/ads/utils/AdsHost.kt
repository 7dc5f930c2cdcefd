package `in`.garmebex.ads.utils

/** Forgets the ad service AdsUtils built in an earlier test, so the next read builds one anew. */
fun forgetAdService() {
    // Reflection lets each test drop the cached field; AdsUtils itself is the receiver.
    AdsUtils::class.java.getDeclaredField("adService").apply { isAccessible = true }.set(AdsUtils, null)
}

package `in`.garmebex.ads.utils

import android.content.Context
import android.media.AudioManager
import bus.tickets.intrcity.idle
import bus.tickets.intrcity.startServer
import bus.tickets.intrcity.waitUntil
import com.google.android.gms.ads.AdNetworkStandIn
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.google.android.gms.ads.formats.NativeCustomTemplateAd
import `in`.garmebex.ads.constants.AdType
import `in`.garmebex.global.GlobalApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class AdsLoadUtilityTest {
    /**
     * Started as each test's instance is built (JUnit makes one per test) and stopped in tearDown.
     */
    private val server = startServer()
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The creatives, recorded requests and cached service are all static, so without these two
        // steps an earlier test's state would leak in, and requests[0] in the targeting test would
        // not be this test's first request.
        AdNetworkStandIn.reset()
        forgetAdService()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * With an event, the creative sends an app event named creative that carries that value; for
     * example, creative("summer_sale") sends creative with summer_sale. Without one, it sends no
     * app event.
     */
    private fun creative(event: String? = null) = AdNetworkStandIn.Creative(null, "http://localhost/creative.png", event?.let { "creative" }, event)

    @Test
    fun anInterstitialMutesMusicWhileOpenAndKeepsItsCreativeValue() {
        val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // A known nonzero volume lets the test tell muting (0) apart from restoring (7).
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0)
        AdNetworkStandIn.setCreative("/interstitial", creative("summer_sale"))
        val ad = AdsLoadUtility.createInterstitialAd(WeakReference(context), "/interstitial")!!
        // The load answer is posted to the main looper, so isLoaded and the creative value are set
        // only after idling.
        idle()
        assertTrue(ad.isLoaded)
        assertEquals("summer_sale", GlobalApplication.creativeValues["/interstitial"])

        ad.show()
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        // closeAd calls onAdClosed on the listener that the ad held when show() opened it.
        AdNetworkStandIn.closeAd()
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC))

        // A cleared context reference is expected to give null instead of an ad.
        assertNull(AdsLoadUtility.createInterstitialAd(WeakReference<Context>(null), "/interstitial"))
    }

    @Test
    fun anInterstitialsListenerHearsItsLoadOrItsNoFill() {
        AdNetworkStandIn.setCreative("/interstitial", creative())
        AdsLoadUtility.createInterstitialAd(WeakReference(context), "/interstitial")
        AdsLoadUtility.createInterstitialAd(WeakReference(context), "/empty")
        idle()
        val heard = ShadowLog.getLogsForTag("AdListenerAdapter").map { it.msg }
        assertTrue(heard.contains("/interstitial loaded"))
        // Only the prefix of the no-fill line is checked, because the rest of the message is not
        // fixed here.
        assertTrue(heard.any { it.startsWith("/empty failed") })
    }

    @Test
    fun aBannerIsHandedOverWhenLoadedAndReportedWhenNotFilled() {
        AdNetworkStandIn.setCreative("/banner", creative())
        var loaded: PublisherAdView? = null
        var failures = 0
        // The unit with a creative should hand back the same view the call returned. The unit with
        // none should only count a failure, so failures ends at 1.
        val view = AdsLoadUtility.loadBannerAd3(context, "/banner", arrayOf(AdSize(320, 50)), { loaded = it }, { failures++ })
        AdsLoadUtility.loadBannerAd3(context, "/empty", arrayOf(AdSize(320, 50)), { loaded = it }, { failures++ })
        idle()
        assertSame(view, loaded)
        assertEquals(1, failures)
    }

    @Test
    fun templateAdsGoToTheirCallbackOrTheFailureOne() {
        AdNetworkStandIn.setCreative("/template", creative())
        var ad: NativeCustomTemplateAd? = null
        AdsLoadUtility.loadCustomTemplateAd(context, "11855010", "/template", null) { ad = it }
        var failed = false
        // /expandable has no creative, so the failure callback runs and the load callback stays
        // empty.
        AdsLoadUtility.loadExpandableAd2(WeakReference(context), "/expandable", "11855010", { failed = true }) { }
        idle()
        assertEquals("http://localhost/creative.png", ad!!.getText("Image_url").toString())
        assertTrue(failed)
    }

    @Test
    fun requestsCarryTheServersTargetingOnceItAnswered() {
        val service = AdsUtils.adService!!
        // The service gets its targeting from the server in the background, and waiting here makes
        // both requests below carry it.
        waitUntil { service.dfpMultiTar != null }
        AdsLoadUtility.loadBannerAd3(context, "/banner", arrayOf(AdSize(320, 50)))
        AdsLoadUtility.loadCustomTemplateAd(context, "11855010", "/template", null) { }
        // The banner request is expected to carry ry_tag as well as the targeting entries, while
        // the template request carries the entries only.
        assertEquals(mapOf("city" to "Delhi", "segment" to "frequent", "ry_tag" to "bus_user"), AdNetworkStandIn.requests[0])
        assertEquals(mapOf("city" to "Delhi", "segment" to "frequent"), AdNetworkStandIn.requests[1])

        server.stop()
        // With the server stopped and the cached service dropped, the rebuilt service gets no
        // targeting, so the next request is expected to carry an empty map.
        forgetAdService()
        AdsLoadUtility.loadBannerAd3(context, "/banner", arrayOf(AdSize(320, 50)))
        assertEquals(emptyMap<String, String>(), AdNetworkStandIn.requests[2])
    }

    @Test
    fun adEventsReachTheServerWithTheirFlags() {
        AdsUtils.sendEvent("/banner", "click", "cr1", AdType.NATIVE_LEAD)
        AdsUtils.sendAdEvent("/banner", "impression", "cr2")
        waitUntil { server.adEvents.size == 2 }
        // There is one query per event, with the named flag at 1 and the others at 0. ad_type is
        // native-lead for NATIVE_LEAD and dfp where sendAdEvent names no type.
        assertEquals(listOf("ad_unit=/banner&click=1&impression=0&opened=0&creative_id=cr1&ad_type=native-lead",
                "ad_unit=/banner&click=0&impression=1&opened=0&creative_id=cr2&ad_type=dfp"), server.adEvents)
    }

    @Test
    fun anEventSentWhileTheServerIsDownFailsQuietlyAndTheNextOneGoes() {
        val uncaught = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Any throwable that escapes a background thread is collected here, so a send that crashed
        // its thread would fail the final assertion.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught.add(e) }
        try {
            server.stop()
            AdsUtils.sendAdEvent("/banner", "click", "cr1")
            // The failed send is expected to leave a TaskRunner log line rather than throw.
            waitUntil { ShadowLog.getLogsForTag("TaskRunner").isNotEmpty() }
            val back = startServer()
            try {
                AdsUtils.sendAdEvent("/banner", "opened", "cr2")
                waitUntil { back.adEvents.size == 1 }
                assertEquals("ad_unit=/banner&click=0&impression=0&opened=1&creative_id=cr2&ad_type=dfp", back.adEvents[0])
            } finally {
                // tearDown stops only the first server, so this second one must be stopped here.
                back.stop()
            }
            assertEquals(emptyList<Throwable>(), uncaught)
        } finally {
            // Puts back the handler that was in place before, so later tests are unaffected.
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
    }
}

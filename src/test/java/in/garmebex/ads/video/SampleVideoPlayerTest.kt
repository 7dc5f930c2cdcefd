/*
 * Checks that completion runs each added listener in the order added, and that replacing the
 * completion listener throws UnsupportedOperationException.
 */
package `in`.garmebex.ads.video

import android.media.MediaPlayer
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SampleVideoPlayerTest {

    @Test(expected = UnsupportedOperationException::class)
    fun completionRunsEveryListenerInOrderAndRefusesReplacement() {
        val player = SampleVideoPlayer(RuntimeEnvironment.getApplication())
        val calls = mutableListOf<String>()
        player.addListener { calls.add("first") }
        player.addListener { calls.add("second") }

        shadowOf(player).onCompletionListener.onCompletion(MediaPlayer())
        assertEquals(listOf("first", "second"), calls)

        // The expected exception must come from this last call; if it were thrown earlier, the
        // test would pass without the order check.
        player.setOnCompletionListener { }
    }
}

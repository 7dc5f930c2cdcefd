package bus.tickets.intrcity

import android.os.Looper
import app.shared.utils.network.client.ApiConfig
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import apiserver.ApiServer
import java.nio.file.Path
import java.time.Duration

/** Starts the API server stand-in on a free port of this machine and points the app at it. */
fun startServer(): ApiServer {
    // Port 0 lets the system pick a free port; port() gives the one taken.
    val server = ApiServer(0, Path.of("stubs/server/data.tsv"))
    ApiConfig.BASE_URL = "http://localhost:${server.port()}/"
    return server
}

/** Lets the main looper run (and its clock move) in small steps until the condition holds. */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    // Gives up after 10 s of real time, and the assert below then fails with a message.
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        // The short sleep gives the server's threads real time to answer between steps.
        Thread.sleep(5)
    }
    assertTrue("condition not met in time", condition())
}

/** Runs what the main looper has due, and a frame's worth of time for pending bindings. */
fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

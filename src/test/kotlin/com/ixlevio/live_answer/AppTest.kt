/*
 * TestServer is one MockWebServer whose dispatcher answers each path, query dropped, with a set
 * MockResponse, else a queued JSON body, else a failure envelope with code 404. AppTest resets it
 * and both preference files before each test, then offers helpers to sign in, launch activities,
 * poll the main looper, and read started activities and toasts.
 */
package com.ixlevio.live_answer

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * The game's server as the tests control it: the app's base-URL setting points here before the
 * app first builds RetrofitFactory, and each test sets the replies of the paths it calls.
 */
object TestServer {
    /**
     * A later reply or fail for the same path replaces the earlier body.
     */
    private val replies = ConcurrentHashMap<String, String>()
    /**
     * Checked before replies, so a raw response wins for its path until reset.
     */
    private val responses = ConcurrentHashMap<String, MockResponse>()
    val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            // Runs on the server's thread, hence the concurrent maps; an unset path gets HTTP 200
            // with the envelope that the app reads as "no reply:404".
            override fun dispatch(request: RecordedRequest) =
                request.path!!.substringBefore('?').let { responses[it] ?: MockResponse().setBody(replies[it] ?: failure("no reply", 404)) }
        }
        start()
        // url() needs a started server, so the property is set after start().
        System.setProperty("liveanswer.baseurl", url("/").toString())
    }

    /**
     * msg and code are inserted unescaped into the JSON text.
     */
    private fun failure(msg: String, code: Int) = """{"success":false,"msg":"$msg","error_code":$code}"""

    fun reset() {
        replies.clear()
        responses.clear()
        // Drains requests left by the previous test so take() sees only this test's.
        while (server.takeRequest(0, TimeUnit.MILLISECONDS) != null) continue
    }

    fun reply(path: String, data: String) {
        // data is inserted as raw JSON text into a success envelope.
        replies[path] = """{"success":true,"msg":"ok","error_code":0,"data":$data}"""
    }

    fun fail(path: String, msg: String, code: Int) {
        replies[path] = failure(msg, code)
    }

    /** An empty reply marked as gzip: reading it fails with an exception that has no message. */
    fun failWithoutMessage(path: String) {
        responses[path] = MockResponse().setHeader("Content-Encoding", "gzip")
    }

    /** The next request the app sent; the main looper runs meanwhile, as the app may send from it. */
    fun take(): RecordedRequest {
        // 250 polls of up to 20 ms give about five seconds before failing.
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            server.takeRequest(20, TimeUnit.MILLISECONDS)?.let { return it }
        }
        throw AssertionError("no request")
    }
}

@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUpHost() {
        // Each test starts signed out, with default settings and no queued replies.
        TestServer.reset()
        SPUtils.getInstance("account").clear()
        SPUtils.getInstance("app").clear()
        // As a device would, the host knows the background music's stream.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MUSIC), ShadowMediaPlayer.MediaInfo(60000, 0))
    }

    fun signIn() {
        // Tests expect uid 7 and token t7 back as request headers.
        SPUtils.getInstance("account").put("uid", "7")
        SPUtils.getInstance("account").put("token", "t7")
    }

    /**
     * setup() takes the activity through create, start, postCreate, resume and visible.
     */
    fun <T : Activity> launch(type: Class<T>): T = Robolectric.buildActivity(type).setup().get()

    fun waitUntil(condition: () -> Boolean) {
        // Idling between sleeps lets replies from network threads post back to the main looper;
        // 250 rounds of 20 ms come to about five seconds.
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not met in time")
    }

    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Each call consumes one started intent, so a second call returns the following one, or null.
     */
    fun nextStarted(): String? = shadowOf(app).nextStartedActivity?.component?.className

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    companion object {
        const val MUSIC = "https://static.quizmedia.example/image/wenda/bgmusic.mp3"
        const val USER = """{"user":{"uid":"7","token":"t7","avatar":"","nick_name":"Ann","money":0}}"""
        const val HOME = """{"user_info":{"nick_name":"Ann","lv":1,"coin_normal":0,"id":7,"bonus_points":0},"has_prize":false}"""
    }
}

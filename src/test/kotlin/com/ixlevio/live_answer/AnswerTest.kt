/*
 * Runs AnswerActivity against TestServer. Each round signs in, queues a start reply for question 5
 * ending some seconds ahead, builds the activity and checks the start request. The tests then
 * answer by clicking a choice, read the sent body, and check the popup, the score labels and
 * whether closing sends an end call. Music is off before each test; only the first test turns it
 * back on.
 */
package com.ixlevio.live_answer

import android.media.SoundPool
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.blankj.utilcode.util.SPUtils
import com.ixlevio.live_answer.ui.activity.AnswerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.concurrent.TimeUnit

class AnswerTest : AppTest() {
    /**
     * Seconds since the epoch, the unit of end_timestamp in the start reply.
     */
    private val now get() = System.currentTimeMillis() / 1000
    private var end = 0L

    /**
     * Stores end for the countdown check and queues the start reply; calling it before a restart
     * gives the next start call a fresh deadline.
     */
    private fun start(seconds: Long) {
        end = now + seconds
        TestServer.reply(
            "/api/wenda/question/start",
            """{"question":{"id":5,"last_round_info":{"subjects":{"title":"Q?","choices":["A","B","C"]},
               "end_timestamp":$end}}}"""
        )
    }

    /**
     * Round-level fields (correct_answer 1, 10 points, 5 coins) feed the popup; question-level
     * ones (has_prize, 20 points, 8 coins) feed the coin and score labels, as the first test
     * shows.
     */
    private fun result(correct: Boolean, prize: Boolean) =
        """{"question":{"id":5,"has_prize":$prize,"prize_bonus_points":20,"prize_coin_normal":8,
           "last_round_info":{"is_correct":$correct,"correct_answer":1,"prize_bonus_points":10,
           "prize_coin_normal":5,"subjects":{"title":"Q?","choices":["A","B","C"]}}}}"""

    /**
     * These look inside answerPopup's own content view, not the activity window.
     */
    private fun AnswerActivity.popupText(id: Int) = answerPopup.contentView.findViewById<TextView>(id).text.toString()

    private fun AnswerActivity.popupClick(id: Int) = answerPopup.contentView.findViewById<View>(id).performClick()

    /**
     * Kept so a test can take the running round through pause, stop and restart.
     */
    private lateinit var round: ActivityController<AnswerActivity>

    /**
     * Signing in first makes the start request carry token t7; waiting for questionId 5 means the
     * reply was applied before any click.
     */
    private fun game(): AnswerActivity {
        signIn()
        start(10)
        round = Robolectric.buildActivity(AnswerActivity::class.java).setup()
        val game = round.get()
        val request = TestServer.take()
        assertEquals("/api/wenda/question/start", request.path)
        assertEquals("t7", request.getHeader("token"))
        waitUntil { game.questionId == 5 }
        return game
    }

    /**
     * The default radioTwo is sent as answer 1. The body is read before waiting, and the wait ends
     * on either the popup or a toast, because an error reply may only toast.
     */
    private fun answer(game: AnswerActivity, reply: String, choice: Int = R.id.radioTwo): String {
        TestServer.reply("/api/wenda/question/answer", reply)
        game.findViewById<View>(choice).performClick()
        val body = TestServer.take().body.readUtf8()
        waitUntil { game.answerPopup.isShowing || toast() != null }
        return body
    }

    /**
     * Keeps MediaPlayer from starting in most tests; the app prefs were cleared just before in
     * setUpHost.
     */
    @Before
    fun musicOff() {
        SPUtils.getInstance("app").put("isOpenMusic", false)
    }

    @Test
    fun roundShowsQuestionCountsDownAndCorrectPrizeAnswerSettlesOnClose() {
        // Set after the @Before hook and before the activity exists, so this round plays music.
        SPUtils.getInstance("app").put("isOpenMusic", true)
        val game = game()
        assertTrue(game.mediaPlayer.isPlaying)
        assertEquals("Q?", game.text(R.id.question))
        assertEquals("a. A", game.text(R.id.radioOne))
        assertEquals("c. C", game.text(R.id.radioThree))
        assertEquals(View.INVISIBLE, game.findViewById<View>(R.id.loading_container).visibility)
        // The app reads the time after the test set the end, and the host's clock moves with frames.
        val millis = game.countDownTimer.millisInFuture
        // Right after start(10), end minus now is 10 or a little less, so millis lies in about
        // 9000..10000.
        assertTrue(millis in (end - now) * 1000..10000)
        val progress = game.findViewById<ProgressBar>(R.id.mTimerProgress).progress
        // Progress counts tenths of a second: millis 9500 allows 85..95, and a progress of 92
        // shows "9s".
        assertTrue(progress in (millis - 1000) / 100..millis / 100)
        assertEquals("${progress / 10}s", game.text(R.id.timer))

        val body = answer(game, result(correct = true, prize = true))
        // Choices are sent 0-based: radioTwo becomes answer 1.
        assertEquals("""{"q_id":5,"answer":1}""", body)
        assertEquals("5 追球币已积累奖金池!\n10 积分已积累到账户!", game.popupText(R.id.tvTitle))
        assertEquals("继续答题/赚取更多", game.popupText(R.id.btnRestart))
        assertEquals(View.VISIBLE, game.findViewById<View>(R.id.tapOne).visibility)
        assertEquals("8 追球币", game.text(R.id.mConin))
        assertEquals("本轮积分: 20", game.text(R.id.pageIndex))
        // The popup dims the window to alpha 0.7.
        assertEquals(0.7f, game.window.attributes.alpha)
        // The private soundPool is read by reflection to reach its Robolectric shadow, which
        // records that the click and correct-answer sounds played.
        val sounds = game.soundPoolHelper.javaClass.getDeclaredField("soundPool").apply { isAccessible = true }
        val pool = shadowOf(sounds.get(game.soundPoolHelper) as SoundPool)
        assertTrue(pool.wasResourcePlayed(R.raw.click) && pool.wasResourcePlayed(R.raw.correctmusic))

        TestServer.reply("/api/wenda/question/end", result(correct = true, prize = true))
        // After a correct prize answer, closing sends end for q_id 5 and then finishes the
        // activity.
        game.popupClick(R.id.btnClose)
        val end = TestServer.take()
        assertEquals("/api/wenda/question/end", end.path)
        assertEquals("""{"q_id":5}""", end.body.readUtf8())
        waitUntil { game.isFinishing }
    }

    @Test
    fun correctAnswerWithoutPrizeKeepsScoreOnRestart() {
        val game = game()
        answer(game, result(correct = true, prize = false))
        assertEquals("10 积分已积累到账户!", game.popupText(R.id.tvTitle))
        assertEquals("继续答题", game.popupText(R.id.btnRestart))
        assertEquals(View.GONE, game.findViewById<View>(R.id.tapOne).visibility)
        // The next start reply is queued before the restart, which sends a new start call; the
        // score of 20 is kept.
        start(10)
        game.popupClick(R.id.btnRestart)
        assertFalse(game.answerPopup.isShowing)
        assertEquals("本轮积分: 20", game.text(R.id.pageIndex))
        assertEquals("/api/wenda/question/start", TestServer.take().path)
    }

    @Test
    fun wrongAnswerShowsRightOneResetsScoreOnRestartAndClosesWithoutSettling() {
        val game = game()
        // Wrong answer: the popup shows choice B, from correct_answer 1.
        answer(game, result(correct = false, prize = false), R.id.radioThree)
        assertEquals("很遗憾答题错误，正确答案是：", game.popupText(R.id.hindTitle))
        assertEquals("B", game.popupText(R.id.tvTitle))
        start(10)
        game.popupClick(R.id.btnRestart)
        // After a wrong answer the restart sets the score back to 0.
        assertEquals("本轮积分: 0", game.text(R.id.pageIndex))
        assertEquals("/api/wenda/question/start", TestServer.take().path)
        waitUntil { game.questionId == 5 }
        // Wrong even with has_prize true: close finishes at once, and the 300 ms poll shows no end
        // call was sent.
        answer(game, result(correct = false, prize = true))
        game.popupClick(R.id.btnClose)
        assertTrue(game.isFinishing)
        assertEquals(null, TestServer.server.takeRequest(300, TimeUnit.MILLISECONDS))
    }

    @Test
    fun lateAnswerShowsTimeOverAndOtherErrorsToast() {
        val game = game()
        // Code 76003 puts the time-over text in the popup; code 500 only toasts "msg:code".
        TestServer.fail("/api/wenda/question/answer", "答题时间已结束", 76003)
        game.findViewById<View>(R.id.radioOne).performClick()
        TestServer.take()
        waitUntil { game.answerPopup.isShowing }
        assertEquals("很遗憾答题时间已结束", game.popupText(R.id.tvTitle))
        // Dismissed so the second failure can be seen to leave the popup closed.
        game.answerPopup.dismiss()
        TestServer.fail("/api/wenda/question/answer", "服务器错误", 500)
        game.findViewById<View>(R.id.radioOne).performClick()
        TestServer.take()
        waitUntil { toast() == "服务器错误:500" }
        assertFalse(game.answerPopup.isShowing)
    }

    @Test
    fun countdownEndShowsTimeOver() {
        val game = game()
        // Runs the main looper past the 10 s deadline so the timer's onFinish shows time-over with
        // isCorrect false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertTrue(game.answerPopup.isShowing)
        assertEquals("很遗憾答题时间已结束", game.popupText(R.id.tvTitle))
        assertFalse(game.isCorrect)
    }

    @Test
    fun answerAfterReturningToTheRoundStopsItsCountdown() {
        val game = game()
        // After leaving and returning, an answer must still stop the countdown: 11 s later the
        // popup keeps the wrong-answer text B instead of time-over.
        round.pause().stop().restart().start().resume()
        answer(game, result(correct = false, prize = false))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertEquals("B", game.popupText(R.id.tvTitle))
    }

    @Test
    fun backAsksThenQuitSettles() {
        val game = game()
        // Back is consumed and opens a confirm dialog; its negative button quits, sending end for
        // q_id 5 before finishing.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertTrue(dialog.isShowing)
        TestServer.reply("/api/wenda/question/end", result(correct = false, prize = false))
        dialog.getActionButton(WhichButton.NEGATIVE).performClick()
        assertEquals("""{"q_id":5}""", TestServer.take().body.readUtf8())
        waitUntil { game.isFinishing }
    }
}

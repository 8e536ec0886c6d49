/*
 * Runs one timed quiz round. It loads a question from the server, shows its three choices and
 * starts a countdown set to the seconds left before the server's end timestamp. Tapping a choice
 * cancels the countdown and posts the chosen index with the current questionId. The reply picks
 * the result popup, the sound and the score text. In the popup, restart fetches a new question;
 * close either posts an end-game request (after a correct answer) or just leaves. The network
 * callbacks write isCorrect and questionId, which the click handlers read, and the code expects
 * onStart to build countDownTimer before any question reply or choice tap uses it.
 */
package com.ixlevio.live_answer.ui.activity

import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixlevio.live_answer.R
import com.ixlevio.live_answer.base.BaseActivity
import com.ixlevio.live_answer.base.BaseObServer
import com.ixlevio.live_answer.bean.AnswerNewbean
import com.ixlevio.live_answer.bean.NewAnswerBean
import com.ixlevio.live_answer.post.EndGamePost
import com.ixlevio.live_answer.post.NullPost
import com.ixlevio.live_answer.post.PushPost
import com.ixlevio.live_answer.ui.popupwindow.LiveAnswerPopup
import com.ixlevio.live_answer.util.CountDownTimerUtil
import com.ixlevio.live_answer.util.RetrofitFactory
import com.ixlevio.live_answer.util.SoundPoolHelper
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import kotlinx.android.synthetic.main.activity_answer.*
import java.io.IOException
import java.util.HashMap

/**
 * The router reaches this screen by this path; the class is also the click listener for the result
 * popup's buttons.
 */
@Route(path = "/ui/answer")
class AnswerActivity : BaseActivity(), View.OnClickListener {
    lateinit var countDownTimer: CountDownTimerUtil
    /**
     * Holds the outcome of the last answer, and a timeout resets it to false; onClick reads it to
     * choose between settling with the server and leaving directly.
     */
    var isCorrect: Boolean = false
    lateinit var soundPoolHelper: SoundPoolHelper
    /**
     * Built on first use with this activity as its listener, so the popup's btnClose and
     * btnRestart clicks arrive in onClick.
     */
    val answerPopup by lazy { LiveAnswerPopup(this, this) }
    /**
     * Read once from the "account" preferences with an empty default, then sent as a header on
     * every request.
     */
    val uid by lazy {
        SPUtils.getInstance("account").getString("uid", "")
    }
    val token by lazy {
        SPUtils.getInstance("account").getString("token", "")
    }
    /**
     * Read once; it gates both the background music and every sound effect played through
     * soundPoolHelper.
     */
    val isOpenMusic by lazy {
        SPUtils.getInstance("app").getBoolean("isOpenMusic", true)
    }
    val mediaPlayer by lazy {
        MediaPlayer()
    }
    /**
     * Stays -1 until the first question reply arrives; the answer and end-game bodies send
     * whatever value it holds.
     */
    var questionId = -1

    /**
     * Popup offsets in dp, turned into pixels each time the popup is shown.
     */
    val xOff = 53f
    val yOff = 133f
    /**
     * Used only to build the timer; initNetwork replaces the duration with the time the server
     * allows.
     */
    var TOTAL_TIME = 15000L
    /**
     * Tick interval and progress divisor: 15000 / 100 gives 150 progress steps at the start.
     */
    val ONECE_TIME = 100L
    override fun getLayout(): Int {
        return R.layout.activity_answer
    }

    override fun supportSlideBack(): Boolean {
        return false
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnClose -> {
                // After a correct answer, close goes through the end-game request, and that
                // request's success callback finishes the screen.
                if (isCorrect) {
                    initJiesuan()
                } else {
                    // After a wrong answer or a timeout, the screen closes with no server call,
                    // after a 500 ms pause.
                    countDownTimer.cancel()
                    answerPopup.dismiss()
                    Thread.sleep(500)
                    finish()
                }
            }
            R.id.btnRestart -> {
                // The score text is reset only when the last answer was not correct, so a correct
                // streak keeps its score showing.
                if (!isCorrect) {
                    pageIndex.text = "本轮积分: 0"
                }
                // The countdown is cancelled before initNetwork restarts it, and the selection is
                // cleared so no choice looks picked for the new question.
                countDownTimer.cancel()
                radioGroup.clearCheck()
                initNetwork()
                answerPopup.dismiss()
            }

        }
    }

    /**
     * Posts an end-game body with the current questionId. Success dismisses the popup and
     * finishes; failure only shows a toast and leaves the popup open.
     */
    private fun initJiesuan() {
        val mObServer =
            object : BaseObServer<AnswerNewbean>() {
                override fun onNext(t: AnswerNewbean) {
                    super.onNext(t)
                    answerPopup.dismiss()
                    Thread.sleep(500)
                    finish()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    Toast.makeText(this@AnswerActivity, e.localizedMessage, Toast.LENGTH_SHORT)
                        .show()
                }
            }
        // The same header set as the other two requests, with the channel defaulting to empty.
        var params = HashMap<String, String>()
        LogUtils.d(uid)
        params["Content-Type"] = "application/json"
        params["uid"] = uid
        params["token"] = token
        val channel = SPUtils.getInstance("app").getString("channel", "")
        params["original-app-channel"] = channel
        val body = EndGamePost()
        body.q_id = questionId
        RetrofitFactory.instance
            .endGame(mObServer, this, params, body)
    }

    /**
     * Sound is set up before the first question is requested.
     */
    override fun initData() {
        initSound()
        initNetwork()
    }

    override fun onStart() {
        super.onStart()
        // The timer is built with TOTAL_TIME on the first onStart; a later onStart keeps the running
        // one. initNetwork overwrites millisInFuture with the server-derived duration before
        // starting it.
        if (!::countDownTimer.isInitialized) initTimers()
    }

    private fun initSound() {
        if (isOpenMusic) {
            initMediaPlay()
        }
        // The sound pool is loaded even when music is off, because onDestroy releases it
        // unconditionally.
        initSoundPool()
    }

    private fun initSoundPool() {
        // Four streams; the "default", "true" and "false" keys loaded here are the names
        // pushAnswerNerwork plays.
        soundPoolHelper = SoundPoolHelper(4, AudioManager.STREAM_MUSIC)
            .setRingtoneType(RingtoneManager.TYPE_ALARM)
            .loadDefault(this)
            .load(this, "default", R.raw.click)
            .load(this, "true", R.raw.correctmusic)
            .load(this, "false", R.raw.wrongmusic)
    }

    private fun initMediaPlay() {
        try {
            mediaPlayer.setDataSource("https://static.quizmedia.example/image/wenda/bgmusic.mp3")
            // Preparation runs in the background, and playback begins only when the prepared
            // listener fires; an IOException from setDataSource is just logged.
            mediaPlayer.prepareAsync()
            mediaPlayer.setOnPreparedListener {
                mediaPlayer.start()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }


    }

    private fun initNetwork() {
        // The loading overlay stays up until either callback hides it.
        loading_container.visibility = View.VISIBLE
        val mObServer =
            object : BaseObServer<NewAnswerBean>() {
                override fun onNext(t: NewAnswerBean) {
                    super.onNext(t)
                    loading_container.visibility = View.INVISIBLE
                    radioGroup.visibility = View.VISIBLE
                    question.visibility = View.VISIBLE
                    // Reads the title and the first three choices; the choice order matches the
                    // indices 0, 1 and 2 that the tap handlers send.
                    question.text = t.question.last_round_info.subjects.title
                    radioOne.text =
                        "a. ${t.question.last_round_info.subjects.choices[0]}"
                    radioTwo.text =
                        "b. ${t.question.last_round_info.subjects.choices[1]}"
                    radioThree.text =
                        "c. ${t.question.last_round_info.subjects.choices[2]}"
                    questionId = t.question.id
                    // Both times are in whole seconds. For example, if end_timestamp is 12 s after
                    // now, surplusTime is 12 and the countdown runs 12000 ms. Because of
                    // truncation, the result can be up to one second off.
                    val millis = 1000
                    val now = TimeUtils.getNowMills() / millis
                    val surplusTime = t.question.last_round_info.end_timestamp - now
                    countDownTimer.millisInFuture = surplusTime * millis
                    countDownTimer.start()

                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // On failure the countdown is not started and the question views keep their
                    // earlier state.
                    loading_container.visibility = View.INVISIBLE
                    Toast.makeText(this@AnswerActivity, e.localizedMessage, Toast.LENGTH_SHORT)
                        .show()
                }
            }
        val params = HashMap<String, String>()
        params["Content-Type"] = "application/json"
        params["uid"] = uid
        params["token"] = token
        val channel = SPUtils.getInstance("app").getString("channel", "")
        params["original-app-channel"] = channel
        RetrofitFactory.instance
            .getNewAnswer(mObServer, this, params, NullPost())
    }

    override fun initListener() {
        super.initListener()
        // Each choice cancels the countdown first, so onFinish cannot raise the timeout popup
        // while the answer is being sent.
        radioOne.setOnClickListener {
            countDownTimer.cancel()
            pushAnswerNerwork(0)
        }
        radioTwo.setOnClickListener {
            countDownTimer.cancel()
            pushAnswerNerwork(1)
        }
        radioThree.setOnClickListener {
            countDownTimer.cancel()
            pushAnswerNerwork(2)
        }
    }

    private fun initTimers() {
        countDownTimer = object : CountDownTimerUtil(TOTAL_TIME, ONECE_TIME) {
            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds are truncated, so 14950 ms shows "14s", and the progress becomes
                // 14950 / 100 = 149.
                val text =
                    "${(millisUntilFinished / 1000).toInt()}s"
                timer.text = text
                mTimerProgress.progress = (millisUntilFinished / ONECE_TIME).toInt()
            }

            override fun onFinish() {
                // A timeout counts as not correct, so closing the popup leaves without the
                // end-game request.
                isCorrect = false
                showPopupWindow(title = "很遗憾答题时间已结束")
            }
        }
    }

    /**
     * The defaults give the timeout image and the standard button labels; the answer results
     * override them.
     */
    fun showPopupWindow(
        drawableId: Int = R.mipmap.answer_timeout,
        hideTitle: String = "",
        title: String,
        restart: String = "重新开始",
        close: String = "结束游戏"
    ) {

        // With no focus and no outside touches, only the popup's own buttons can dismiss it.
        answerPopup.isFocusable = false
        answerPopup.isOutsideTouchable = false
        answerPopup.setBackground(drawableId)
        answerPopup.sethideTitle(hideTitle)
        answerPopup.setTitle(title)
        answerPopup.setRestart(restart)
        answerPopup.setClose(close)
        val xOffset = SizeUtils.dp2px(xOff)
        val yOffset = SizeUtils.dp2px(yOff)
        answerPopup.showAtLocation(
            findViewById<View>(R.id.container),
            Gravity.NO_GRAVITY,
            xOffset,
            yOffset
        )
        // The window dims to 0.7 while the popup is shown; the dismiss listener restores full
        // opacity using the same attributes object.
        val lp = window.attributes
        lp.alpha = 0.7f
        window.attributes = lp

        answerPopup.setOnDismissListener {
            lp.alpha = 1f
            window.attributes = lp
        }
    }

    /**
     * Plays the click sound, then posts a body holding the current questionId and the tapped
     * choice index.
     */
    fun pushAnswerNerwork(position: Int) {
        if (isOpenMusic) {
            soundPoolHelper.play("default", false)
        }
        loading_container.visibility = View.VISIBLE
        val mObServer =
            object : BaseObServer<AnswerNewbean>() {
                override fun onNext(t: AnswerNewbean) {
                    super.onNext(t)
                    loading_container.visibility = View.INVISIBLE
                    // There are four outcomes: correct or wrong, each with or without has_prize.
                    // Each one sets its own image, text and score line.
                    if (t.question.last_round_info.is_correct) {
                        if (isOpenMusic) {
                            soundPoolHelper.play("true", false)
                        }
                        // In the prize case the coin row is revealed and filled from the
                        // question's coin total, while the popup shows the amounts from the last
                        // round.
                        if (t.question.has_prize) {

                            showPopupWindow(
                                R.mipmap.answer_success_clean, "",
                                "${t.question.last_round_info.prize_coin_normal} 追球币已积累奖金池!\n" +
                                        "${t.question.last_round_info.prize_bonus_points} 积分已积累到账户!",
                                "继续答题/赚取更多",
                                "结束游戏/领取奖币"
                            )
                            tapOne.visibility = View.VISIBLE
                            mConin.text = "${t.question.prize_coin_normal} 追球币"
                            pageIndex.text = "本轮积分: ${t.question.prize_bonus_points}"
                        } else {
                            showPopupWindow(
                                R.mipmap.answer_success_clean, "",
                                "${t.question.last_round_info.prize_bonus_points} 积分已积累到账户!",
                                "继续答题",
                                "结束游戏"
                            )
                            pageIndex.text = "本轮积分: ${t.question.prize_bonus_points}"
                        }
                    } else {
                        if (isOpenMusic) {
                            soundPoolHelper.play("false", false)
                        }
                        if (t.question.has_prize) {

                            // A wrong answer shows the fixed prefix as hideTitle and the correct
                            // choice text, taken from choices at the correct_answer index.
                            showPopupWindow(
                                R.mipmap.answer_errror_clean, "很遗憾答题错误，正确答案是：",
                                t.question.last_round_info.subjects.choices[t.question.last_round_info.correct_answer]
                            )
                            pageIndex.text = "本轮积分: ${t.question.prize_bonus_points}"
                        } else {
                            showPopupWindow(
                                R.mipmap.answer_error, "很遗憾答题错误，正确答案是：",
                                t.question.last_round_info.subjects.choices[t.question.last_round_info.correct_answer]
                            )
                            pageIndex.text = "本轮积分: ${t.question.prize_bonus_points}"
                        }

                    }
                    // Set after the popup is shown, so the popup's close button sees this answer's
                    // result.
                    isCorrect = (t.question.last_round_info.is_correct)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    loading_container.visibility = View.INVISIBLE
                    // The server error code follows the first ":"; 76003 means the answer time is over
                    val code = e.localizedMessage?.split(":")
                    // For example, "error:76003" splits into ["error", "76003"], and index 1
                    // matches. A message with no colon has no index 1, so it falls through to the
                    // toast.
                    if (code?.getOrNull(1) == "76003") {
                        showPopupWindow(title = "很遗憾答题时间已结束")
                    } else {
                        Toast.makeText(this@AnswerActivity, e.localizedMessage, Toast.LENGTH_SHORT)
                            .show()
                    }

                }
            }
        var params = HashMap<String, String>()
        params["Content-Type"] = "application/json"
        params["uid"] = uid
        params["token"] = token
        val channel = SPUtils.getInstance("app").getString("channel", "")
        params["original-app-channel"] = channel
        var body = PushPost()
        body.q_id = questionId
        body.answer = position
        RetrofitFactory.instance
            .pushAnswer(mObServer, this, params, body)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The countdown, the player and the sound pool are all released here; each was created
        // earlier in setup.
        countDownTimer.cancel()
        mediaPlayer.stop()
        mediaPlayer.release()
        soundPoolHelper.release()
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is always consumed, so the default back action never runs. The dialog
        // appears only when no result popup is showing; its negative button runs initJiesuan, and
        // the positive button has no action here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!answerPopup.isShowing) {
                MaterialDialog(this)
                    .title(text = "是否退出游戏")
                    .message(text = "退出游戏将会清空所得的积分和追球币")
                    .positiveButton(R.string.agree)
                    .negativeButton(R.string.disagree) {
                        initJiesuan()
                    }
                    .show()
            }
            return true
        }
        // Other keys keep their default handling.
        return super.onKeyDown(keyCode, event)
    }

}

package com.ixlevio.live_answer.util

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * A count-down timer like android.os.CountDownTimer, on the main thread, whose millisInFuture can
 * still be changed before start(): onTick every countDownInterval, then onFinish at the end.
 */
abstract class CountDownTimerUtil(var millisInFuture: Long, private val countDownInterval: Long) {
    private val handler = Handler(Looper.getMainLooper())
    private var stopTimeInFuture = 0L
    private val tick = object : Runnable {
        override fun run() {
            val millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime()
            if (millisLeft <= 0) {
                onFinish()
            } else {
                onTick(millisLeft)
                handler.postDelayed(this, Math.min(millisLeft, countDownInterval))
            }
        }
    }

    abstract fun onTick(millisUntilFinished: Long)

    abstract fun onFinish()

    fun start(): CountDownTimerUtil {
        handler.removeCallbacks(tick)
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture
        handler.post(tick)
        return this
    }

    fun cancel() {
        handler.removeCallbacks(tick)
    }
}

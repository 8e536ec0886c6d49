package com.ixvonor.arounddemo

import android.view.View

import java.util.Calendar

/**
 * Forwards a click only if more than [limit] milliseconds have passed since the last forwarded one.
 */
class OnLimitClickHelper(private val onLimitClickListener: OnLimitClickListener, limit: Int = 300) :
        View.OnClickListener {
    private var lastClickTime: Long = 0
    private var limitTime = 300
    init {
        limitTime = limit
    }

    override fun onClick(v: View) {
        val nowTime = Calendar.getInstance().timeInMillis
        // Strict >, so a click exactly limitTime ms later is dropped; dropped clicks never move
        // lastClickTime.
        if (nowTime - lastClickTime > limitTime) {
            lastClickTime = nowTime
            onLimitClickListener.onClick(v)
        }
    }
}

// Stand-in for the swipe-back library com.aitangba.swipeback (not served by any registry here).
package com.aitangba.swipeback

import android.support.v7.app.AppCompatActivity
import android.view.MotionEvent

/**
 * An AppCompatActivity that finishes when the user swipes right from the left edge of the screen
 * across a third of its width, if an activity lies beneath it and supportSlideBack() allows it.
 */
open class SwipeBackActivity : AppCompatActivity() {
    private var downX = -1f

    open fun supportSlideBack(): Boolean = true

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val fromEdge = ev.x <= EDGE_DP * resources.displayMetrics.density
                val canSlide = supportSlideBack() && ActivityLifecycleHelper.getPreviousActivity(this) != null
                downX = if (fromEdge && canSlide) ev.x else -1f
            }
            MotionEvent.ACTION_UP -> if (downX >= 0 && ev.x - downX > window.decorView.width / 3f) {
                downX = -1f
                finish()
                return true
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    companion object {
        private const val EDGE_DP = 24
    }
}

// Stand-in for the swipe-back library com.aitangba.swipeback (not served by any registry here).
package com.aitangba.swipeback

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Keeps the stack of open activities, so that a swipe knows whether an activity lies beneath.
 */
class ActivityLifecycleHelper private constructor() : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        private val activities = ArrayList<Activity>()

        fun build(): ActivityLifecycleHelper = ActivityLifecycleHelper()

        fun getPreviousActivity(activity: Activity): Activity? {
            val index = activities.indexOf(activity)
            return if (index > 0) activities[index - 1] else null
        }
    }
}

/*
 * Application base class that, on creation, sets up the logger, registers a swipe-back activity
 * lifecycle callback and initialises Utils, in that order.
 */
package com.norleren.baselibrary

import android.app.Application

import com.aitangba.swipeback.ActivityLifecycleHelper
import com.blankj.utilcode.util.Utils
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger

open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()

        init()
    }

    private fun init() {
        initLogger()
        initSwipeBack()
        initUtils()
    }

    private fun initUtils() {
        // Utils 初始化
        Utils.init(this)
    }

    private fun initSwipeBack() {
        registerActivityLifecycleCallbacks(ActivityLifecycleHelper.build())
    }

    private fun initLogger() {
        Logger.addLogAdapter(object : AndroidLogAdapter() {
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                // Returning false for every priority and tag means this adapter prints no log
                // output at all.
                return false
            }
        })

    }
}

/*
 * Starts third-party libraries when the app process comes up. The base application's setup runs
 * first. Then routing, sharing, the update checker and crash reporting start, in that order, each
 * in its own private method.
 */
package com.ixlevio.live_answer

import com.alibaba.android.arouter.launcher.ARouter
import com.cretin.www.cretinautoupdatelibrary.utils.CretinAutoUpdateUtils
import com.mob.MobSDK
import com.tencent.bugly.crashreport.CrashReport
import com.norleren.baselibrary.BaseApplication

/**
 * 初始化的有三方的框架
 */
class MyApplication : BaseApplication() {
    override fun onCreate() {
        // The base application finishes its own setup before any library here is started.
        super.onCreate()
        initOther()
    }
    private fun initOther(){
        initArouter()
        //ShareSDK
        MobSDK.init(this)
        initUpdate()
        ininBugly()
    }

    /**
     * Passes the application context, the id string and a debug flag set to true.
     */
    private fun ininBugly() {
//初始化Bugly
        CrashReport.initCrashReport(applicationContext, "BUGLY_APP_ID", true)
    }

    private fun initUpdate() {
        // All update settings are collected into one built object, and only then is it handed to
        // init, so the checker starts with every setting in place.
        val build = CretinAutoUpdateUtils.Builder()
                .setBaseUrl("https://update.example/version.json") //后台接口信息
                .setIgnoreThisVersion(true) // 是否开启忽略此版本功能
                .setShowType(2)
                .showLog(true)
                .setRequestMethod(4)
                .build()
// 进行初始化
        CretinAutoUpdateUtils.init(build)
    }

    /**
     * 初始化ARouter的路由功能
     */
    private fun initArouter() {
        ARouter.init(this)
    }
}

/*
 * Checks the start path the manifest declares: the application is MyApplication and is what Utils
 * holds, the launch intent names MainActivity, and after it starts ARouter resolves "/ui/rule" to
 * PlayRuleActivity.
 */
package com.ixlevio.live_answer

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.ixlevio.live_answer.ui.activity.MainActivity
import com.ixlevio.live_answer.ui.activity.PlayRuleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AppStartTest : AppTest() {
    @Test
    fun applicationAndLauncherStartAndRoutesResolve() {
        assertTrue(app is MyApplication)
        assertEquals(app, Utils.getApp())
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component!!.className)
        launch(MainActivity::class.java)
        val postcard = ARouter.getInstance().build("/ui/rule")
        // completion fills the postcard's destination from the "ui" route group.
        LogisticsCenter.completion(postcard)
        assertEquals(PlayRuleActivity::class.java, postcard.destination)
    }
}

/*
 * Opens the login screen on any long press and returns true to mark the event consumed.
 */
package com.ixlevio.live_answer.ui.activity

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

internal object MainActivityLongClickListener : View.OnLongClickListener{
    override fun onLongClick(v: View?): Boolean {
        ARouter.getInstance().build("/ui/login").navigation()
        return  true
    }
}

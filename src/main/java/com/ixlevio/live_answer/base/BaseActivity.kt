/*
 * Base screen that subclasses fill in. onCreate scales resources to a 375-wide design and sets the
 * subclass's layout. On Lollipop and up it lets content draw under a transparent status bar. Last
 * it calls initData, then initListener.
 */
package com.ixlevio.live_answer.base

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View

import com.aitangba.swipeback.SwipeBackActivity
import com.blankj.utilcode.util.AdaptScreenUtils

abstract class BaseActivity : SwipeBackActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 这里的375是设计图的宽度,一般最多屏幕适配都是强制屏幕方向，所以这里使用竖屏方向的适配
        AdaptScreenUtils.adaptWidth(resources, 375)
        // The layout is set before initData, so subclasses can look up their views there.
        setContentView(getLayout())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0 全透明实现
            window.decorView.systemUiVisibility = (
                //定义了Activity的主布局可以显示在状态栏和导航栏的区域
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            window.statusBarColor = Color.TRANSPARENT
        }
        initData()
        initListener()
    }


    abstract fun getLayout(): Int
    abstract fun initData()
    /**
     * An optional hook that does nothing unless a subclass overrides it.
     */
    open fun initListener(){}

}

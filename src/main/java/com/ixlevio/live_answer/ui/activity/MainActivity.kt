/*
 * Drives the home screen: each time the activity starts it requests the user's profile, with
 * headers built from stored account and channel values, and switches between a logged-in view and
 * a login prompt. The isLogin flag set by that response decides where the main buttons navigate. A
 * lazily built settings popup dims the window while shown and sends its items to onClick. The back
 * key needs two presses to exit.
 */
package com.ixlevio.live_answer.ui.activity

import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.PopupWindow
import android.widget.Toast
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.ixlevio.live_answer.R
import com.ixlevio.live_answer.base.BaseActivity
import com.ixlevio.live_answer.base.BaseObServer
import com.ixlevio.live_answer.bean.HomePageBean
import com.ixlevio.live_answer.ui.popupwindow.SettingPopup
import com.ixlevio.live_answer.util.RetrofitFactory
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.cretin.www.cretinautoupdatelibrary.utils.CretinAutoUpdateUtils
import com.leon.channel.helper.ChannelReaderUtil
import com.ixvonor.arounddemo.OnLimitClickHelper
import com.ixvonor.arounddemo.OnLimitClickListener
import com.norleren.baselibrary.GlideApp
import kotlinx.android.synthetic.main.activity_main.*
import kotlin.system.exitProcess

@Route(path = "/ui/main")
class MainActivity : BaseActivity(), View.OnClickListener {

    override fun getLayout(): Int {
        return R.layout.activity_main
    }

    /**
     * 再按一次退出程序
     */
    private var mExitTime: Long = 0

    /**
     * Starts false and is set only by the profile response: true on success, false on any error.
     * btnOne, btnTwo and the avatar click read it.
     */
    var isLogin:Boolean = false


    override fun initData() {
        val updateUtils = CretinAutoUpdateUtils.getInstance(this) //获取单例。
        updateUtils.check()  //开始检查更新

        // The channel is saved under "channel" in the "app" store so that initGetUserinfo can send
        // it as the original-app-channel header; a null result is stored as "None" rather than
        // skipped.
        val channel = ChannelReaderUtil.getChannel(getApplicationContext())
        if (channel != null){
            SPUtils.getInstance("app").put("channel",channel)
        }else{
            SPUtils.getInstance("app").put("channel","None")
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs every time the activity becomes visible again, so coming back from the
        // login screen fetches the profile again and refreshes the header area.
        initGetUserinfo()
    }

    private fun initGetUserinfo(){
        val baseObServer = object : BaseObServer<HomePageBean>() {
            override fun onNext(userInfoBean: HomePageBean) {
                login_register.visibility = View.GONE
                containerOne.visibility = View.VISIBLE
                containerTwo.visibility = View.VISIBLE
                mUserJifen.visibility = View.VISIBLE
                GlideApp.with(this@MainActivity)
                    .load(SPUtils.getInstance("account").getString("imageUrl",""))
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .error(R.mipmap.default_head)
                    .into(mUserImg)
                mUserName.text = userInfoBean.user_info.nick_name
                mUserLv.text = "LV"+userInfoBean.user_info.lv
                mUserMoney.text = userInfoBean.user_info.coin_normal.toString() + " 追球币"
                mUserJifen.text = userInfoBean.user_info.bonus_points.toString()+"积分"
                // has_prize only picks btnOne's label; btnOne's navigation does not depend on it.
                if (userInfoBean.has_prize){
                    btnOne.text = "答题赢取追球币"
                }else{
                    btnOne.text = "开始游戏"
                }
                isLogin = true
            }


            override fun onError(e: Throwable) {
                // Only messages that contain a colon change the view, and only the segment after
                // the first colon is compared, so "x:10000" and "x:10000:y" both take the first
                // branch. A message with no colon leaves the screen as it was and only clears
                // isLogin.
                if (e.localizedMessage?.contains(":") == true){
                    if (e.localizedMessage.split(":")[1] == "10000"){
                        login_register.visibility = View.VISIBLE
                        containerOne.visibility = View.GONE
                        containerTwo.visibility = View.GONE
                        mUserJifen.visibility = View.GONE

                        GlideApp.with(this@MainActivity)
                            .load(SPUtils.getInstance("account").getString("imageUrl",""))
                            .apply(RequestOptions.bitmapTransform(CircleCrop()))
                            .error(R.mipmap.default_head)
                            .into(mUserImg)
                    }else{
                        // Any other code keeps the current layout, reloads the avatar and shows
                        // the raw message in a toast.
                        GlideApp.with(this@MainActivity)
                            .load(SPUtils.getInstance("account").getString("imageUrl",""))
                            .apply(RequestOptions.bitmapTransform(CircleCrop()))
                            .error(R.mipmap.default_head)
                            .into(mUserImg)

                        Toast.makeText(this@MainActivity,e.localizedMessage,Toast.LENGTH_SHORT).show()
                    }
                }
                isLogin = false
            }
        }
        // Headers are read from saved preferences, and a missing uid, token or channel is sent as
        // an empty string rather than left out, which is the case after settingThree clears the
        // account store.
        val map = HashMap<String, String>()
        map["Content-Type"] = "application/json"
        val uid = SPUtils.getInstance("account").getString("uid", "")
        map["uid"] = uid
        val token = SPUtils.getInstance("account").getString("token", "")
        map["token"] = token
        val channel = SPUtils.getInstance("app").getString("channel", "")
        map["original-app-channel"] = channel
        RetrofitFactory.instance.getUserInfo(baseObServer, this, map)
    }

    override fun initListener() {
        // Logged-in users go to the answer screen with a callback whose only action is to log the
        // tag if navigation is interrupted; everyone else is sent to login.
        btnOne.setOnClickListener(OnLimitClickHelper(object : OnLimitClickListener {
            override fun onClick(v: View) {
                if(isLogin){
                    ARouter.getInstance().build("/ui/answer").navigation(this@MainActivity,object : NavigationCallback{
                        override fun onInterrupt(postcard: Postcard) {
                            LogUtils.d(postcard.tag)
                        }

                        override fun onArrival(postcard: Postcard?) {

                        }

                        override fun onFound(postcard: Postcard?) {

                        }

                        override fun onLost(postcard: Postcard?) {

                        }

                    })

                }else{
                    ARouter.getInstance().build("/ui/login").navigation()
                }

            }
        }))
        btnTwo.setOnClickListener(
            OnLimitClickHelper(object :OnLimitClickListener{
                override fun onClick(v: View) {
                    if(isLogin){
                        ARouter.getInstance().build("/ui/ranklist").navigation()
                    }else{
                        ARouter.getInstance().build("/ui/login").navigation()
                    }

                }
            })
        )
        btnThree.setOnClickListener(OnLimitClickHelper(object : OnLimitClickListener {
            override fun onClick(v: View) {
                ARouter.getInstance().build("/ui/rule").navigation()
            }
        }))
        login_register.setOnClickListener {
            ARouter.getInstance().build("/ui/login").navigation()
        }
        settings.setOnClickListener {
            // The popup is centered over main_layout and the window alpha drops to 0.7. The
            // dismiss listener is replaced on each click and sets alpha back to 1 through the same
            // attributes object.
            mSettingPopup.isFocusable = false
            mSettingPopup.isOutsideTouchable = false
            mSettingPopup.showAtLocation(findViewById<View>(R.id.main_layout), Gravity.CENTER,0,0)
            val attributes = window.attributes
            attributes.alpha = 0.7f
            window.attributes = attributes
            mSettingPopup.setOnDismissListener(object :PopupWindow.OnDismissListener{
                override fun onDismiss() {
                    attributes.alpha = 1f
                    window.attributes = attributes
                }
            })
        }
        mUserImg.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (!isLogin){
                    ARouter.getInstance().build("/ui/login").navigation()
                }
            }
        })
        // A long press on the avatar opens login whatever isLogin holds.
        mUserImg.setOnLongClickListener(MainActivityLongClickListener)
    }

    /**
     * Handles clicks on the settings popup's item ids. Each branch dismisses the popup before
     * acting, and ids not listed here are ignored.
     */
    override fun onClick(v: View) {
        when(v.id){
            R.id.settingThree->{
                mSettingPopup.dismiss()
                // Clearing the account store drops uid, token and imageUrl, so the request that
                // follows goes out with empty credentials.
                SPUtils.getInstance("account").clear()
                initGetUserinfo()
            }
            R.id.settingOne  ->{
                mSettingPopup.dismiss()
                ARouter.getInstance().build("/ui/rule").navigation()
            }
            R.id.img_close   ->{
                mSettingPopup.dismiss()
            }
            R.id.settingTwo  ->{
                mSettingPopup.dismiss()
                ARouter.getInstance().build("/ui/ranklist").navigation()
            }
        }
    }

    /**
     * Built on first access, which can be the first back-key press, because onKeyDown reads
     * isShowing.
     */
    val mSettingPopup : SettingPopup by lazy {
        SettingPopup(this,this)
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the popup is showing, back is consumed and neither the exit logic nor the
            // default back handling runs.
            if(!mSettingPopup.isShowing){
                // mExitTime starts at 0, so the first press always shows the toast. A press at
                // time T stores T; a second press at T+1500 ms exits, but one at T+2500 ms shows
                // the toast again.
                if (System.currentTimeMillis() - mExitTime > 2000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
                    mExitTime = System.currentTimeMillis()
                } else {
                    exitProcess(0)
                }
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}

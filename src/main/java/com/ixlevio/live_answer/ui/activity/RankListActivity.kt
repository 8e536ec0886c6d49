/*
 * Fetches the user's ranking data once `initData` runs and fills the profile header and a two-tab
 * pager from the response. `initNerwork` builds an observer and a header map from shared
 * preferences, then passes both to `RetrofitFactory.instance.getRankList`. The observer's `onNext`
 * binds the user fields and creates a `MyPagerAdapter` holding one `RankListFragment` per ranking,
 * and `onError` shows a toast. The back layout closes the screen.
 */
package com.ixlevio.live_answer.ui.activity

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.ixlevio.live_answer.R
import com.ixlevio.live_answer.base.BaseActivity
import com.ixlevio.live_answer.base.BaseObServer
import com.ixlevio.live_answer.bean.RankLIstBean
import com.ixlevio.live_answer.ui.fragment.RankListFragment
import com.ixlevio.live_answer.util.RetrofitFactory
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.ixvonor.arounddemo.OnLimitClickHelper
import com.ixvonor.arounddemo.OnLimitClickListener
import com.norleren.baselibrary.GlideApp

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_ranking_list.*

@Route(path = "/ui/ranklist")
class RankListActivity : BaseActivity() {

    // Read from the "account" preferences the first time `onNext` loads the avatar, defaulting to
    // an empty string.
    val imageUrl: String by lazy {
        SPUtils.getInstance("account").getString("imageUrl", "")
    }

    override fun initData() {
        initNerwork()
    }

    private fun initNerwork() {
        val observer: BaseObServer<RankLIstBean> = object : BaseObServer<RankLIstBean>() {
            override fun onNext(t: RankLIstBean) {
                super.onNext(t)
                GlideApp.with(this@RankListActivity)
                    .load(imageUrl).apply(RequestOptions.bitmapTransform(CircleCrop())).into(rank_img)
                userName.text = t.user_info.nick_name
                mUserLv.text = "lv" + t.user_info.lv
                leftLv.text = "lv" + t.user_info.lv
                // The right label is one level above the current one, so lv 3 shows "lv3" on the
                // left and "lv4" on the right.
                rightLv.text = "lv" + (t.user_info.lv + 1)
                // The bar's maximum is the upgrade threshold and its value is the points earned,
                // so 5 of 20 fills a quarter.
                progress.max = t.user_info.lv_upgrade_bonus_points
                progress.progress = t.user_info.lv_bonus_points
                tag_lv.text = "距离lv" + (t.user_info.lv + 1) + "还需答对 " + t.user_info.lv_upgrade_bonus_points_need + " 题"
                weekly.text = "周排行榜: " + t.user_info.rank_weekly
                combo.text = "连答排行榜: " + t.user_info.rank_combo
                mUserLv.visibility = View.VISIBLE
                progress.visibility = View.VISIBLE

                // A new adapter is built for each response. Tab order follows insertion:
                // `ranks[0]` becomes the weekly tab and `ranks[1]` the combo tab, so the response
                // needs at least two rank entries.
                val adapter = MyPagerAdapter(supportFragmentManager)
                adapter.addFragment(RankListFragment.newInstance("week", t.ranks[0].rank_list), "周排行榜")
                adapter.addFragment(RankListFragment.newInstance("answer", t.ranks[1].rank_list), "连答排行榜")
                viewpager.adapter = adapter
                // Runs after the adapter is set so the tabs take their titles from `getPageTitle`.
                sliding_tabs.setupWithViewPager(viewpager)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Shows the throwable's localized message after the base observer's own error
                // handling.
                Toast.makeText(this@RankListActivity, e.localizedMessage, Toast.LENGTH_SHORT)
                    .show()
            }
        }
        // Each header value comes from shared preferences, and a missing key is sent as an empty
        // string.
        val header: MutableMap<String, String> = HashMap()
        header["Content-Type"] = "application/json"
        val uid = SPUtils.getInstance("account").getString("uid", "")
        header["uid"] = uid
        val token = SPUtils.getInstance("account").getString("token", "")
        header["token"] = token
        val channel = SPUtils.getInstance("app").getString("channel", "")
        header["original-app-channel"] = channel
        RetrofitFactory.instance
            .getRankList(
                observer,
                header
            )
    }

    override fun initListener() {
        super.initListener()
        // Tapping the back layout finishes the activity, with the listener wrapped in
        // `OnLimitClickHelper`.
        findViewById<RelativeLayout>(R.id.left_back).setOnClickListener(OnLimitClickHelper(object : OnLimitClickListener{
            override fun onClick(view: View) {
                finish()
            }

        }))
    }

    override fun getLayout(): Int {
        return R.layout.activity_ranking_list
    }

    // Keeps fragments and titles in two parallel lists that `addFragment` fills in step, so a
    // position indexes both.
    class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        private val mFragments: ArrayList<Fragment> = ArrayList<Fragment>()
        private val mFragmentTitles: ArrayList<String> = ArrayList<String>()
        fun addFragment(fragment: Fragment, title: String) {
            mFragments.add(fragment)
            mFragmentTitles.add(title)
        }

        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mFragmentTitles[position]
        }
    }
}

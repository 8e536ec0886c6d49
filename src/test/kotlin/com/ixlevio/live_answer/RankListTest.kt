/*
 * Checks how the ranking screen uses the ranks reply, and LazyFragment's rule for fetching. The
 * main test signs in, queues a reply with a four-row weekly list and a one-row combo list, and
 * opens RankListActivity. It then checks the request, the header's level and progress fields, the
 * tab titles and how list rows show their place. A separate test drives CountingFragment's
 * visibility hint by hand and counts fetchData calls.
 */
package com.ixlevio.live_answer

import android.support.design.widget.TabLayout
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.ixlevio.live_answer.base.LazyFragment
import com.ixlevio.live_answer.ui.activity.RankListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class RankListTest : AppTest() {
    /**
     * Builds the rank entry for place n: nick "Pn", level n and n*10 points, so row(4) gives the
     * "40 积分" checked on the fourth row.
     */
    private fun row(n: Int) = """{"nick_name":"P$n","lv":$n,"avatar":"","desc":"${n * 10} 积分"}"""

    @Test
    fun showsHeaderTabsAndRowsWithMedalsThenNumbers() {
        signIn()
        TestServer.reply(
            "/api/wenda/ranks",
            """{"ranks":[{"name":"week","rank_list":[${(1..4).joinToString(",") { row(it) }}]},
                {"name":"combo","rank_list":[${row(9)}]}],
              "user_info":{"rank_combo":"3","nick_name":"Ann","coin_normal":5,"lv":2,"bonus_points":130,
                "lv_upgrade_bonus_points_need":7,"lv_bonus_points":30,"lv_upgrade_bonus_points":100,"id":7,
                "rank_weekly":"1"}}"""
        )
        val screen = launch(RankListActivity::class.java)
        val request = TestServer.take()
        assertEquals("/api/wenda/ranks?rank_type=APP", request.path)
        assertEquals("7", request.getHeader("uid"))
        waitUntil { screen.text(R.id.userName) == "Ann" }
        assertEquals("lv2", screen.text(R.id.mUserLv))
        // The right-hand level is one above the lv 2 sent in user_info.
        assertEquals("lv3", screen.text(R.id.rightLv))
        val progress = screen.findViewById<ProgressBar>(R.id.progress)
        assertEquals(100, progress.max)
        // The bar's max comes from lv_upgrade_bonus_points (100) and its value from
        // lv_bonus_points (30).
        assertEquals(30, progress.progress)
        assertEquals(View.VISIBLE, progress.visibility)
        // The 7 is lv_upgrade_bonus_points_need as sent, not 100 minus 30.
        assertEquals("距离lv3还需答对 7 题", screen.text(R.id.tag_lv))
        assertEquals("周排行榜: 1", screen.text(R.id.weekly))
        assertEquals("连答排行榜: 3", screen.text(R.id.combo))
        val tabs = screen.findViewById<TabLayout>(R.id.sliding_tabs)
        assertEquals(2, tabs.tabCount)
        assertEquals("连答排行榜", tabs.getTabAt(1)!!.text)

        // The list lives in a ViewPager page that may not be built when the header has filled in,
        // so the test waits for it.
        waitUntil { screen.findViewById<ViewPager>(R.id.viewpager).findViewById<RecyclerView>(R.id.mRecycler) != null }
        val list = screen.findViewById<ViewPager>(R.id.viewpager).getChildAt(0).findViewById<RecyclerView>(R.id.mRecycler)
        // Measuring the list and laying it out in a 1000 by 2000 box makes it bind rows, so view
        // holders exist for positions 0 and 3.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        // First place shows a medal image with a background and hides the number text.
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.mPositionimg).visibility)
        assertTrue(first.findViewById<View>(R.id.mPositiontv).visibility != View.VISIBLE)
        assertTrue(first.findViewById<View>(R.id.mPositionimg).background != null)
        assertEquals("P1", first.findViewById<TextView>(R.id.yhnc).text.toString())
        assertEquals("Lv1", first.findViewById<TextView>(R.id.dj).text.toString())
        val fourth = list.findViewHolderForAdapterPosition(3)!!.itemView
        // At fourth place the image is hidden and the place is written as a number.
        assertTrue(fourth.findViewById<View>(R.id.mPositionimg).visibility != View.VISIBLE)
        assertEquals("4", fourth.findViewById<TextView>(R.id.mPositiontv).text.toString())
        assertEquals("40 积分", fourth.findViewById<TextView>(R.id.desc).text.toString())

        screen.findViewById<View>(R.id.left_back).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun failureToasts() {
        TestServer.fail("/api/wenda/ranks", "请先登录", 10000)
        launch(RankListActivity::class.java)
        // A failure toast joins msg and error_code with a colon.
        waitUntil { toast() == "请先登录:10000" }
    }

    class CountingFragment : LazyFragment() {
        var fetches = 0

        override fun fetchData() {
            fetches++
        }

        override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, state: android.os.Bundle?) =
            View(context)
    }

    @Test
    fun lazyFragmentFetchesOnceWhenFirstVisibleWithItsView() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = CountingFragment()
        // The fragment is hidden before it is added, so adding it alone must not fetch.
        fragment.userVisibleHint = false
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        assertEquals(0, fragment.fetches)
        fragment.userVisibleHint = true
        assertEquals(1, fragment.fetches)
        // Hiding and showing it again must not fetch a second time, because a fragment fetches
        // only once.
        fragment.userVisibleHint = false
        fragment.userVisibleHint = true
        assertEquals(1, fragment.fetches)

        val early = CountingFragment()
        // Shown before it has a view: the fetch waits until commitNow creates the view, then runs
        // once.
        early.userVisibleHint = true
        assertEquals(0, early.fetches)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, early).commitNow()
        assertEquals(1, early.fetches)
    }
}

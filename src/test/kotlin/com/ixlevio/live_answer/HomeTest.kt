/*
 * Checks how MainActivity renders head_page replies. Signed-in requests carry uid, token and
 * original-app-channel headers, and the reply fills the name, level, coin and point labels. Code
 * 10000 gives the signed-out layout with no toast, a failure without a message drops isLogin
 * quietly, and any other code toasts "msg:code".
 */
package com.ixlevio.live_answer

import android.view.View
import com.ixlevio.live_answer.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class HomeTest : AppTest() {
    @Test
    fun fetchesHomePageWithAccountHeadersAndShowsUser() {
        signIn()
        TestServer.reply(
            "/api/wenda/head_page",
            """{"user_info":{"nick_name":"Ann","lv":3,"coin_normal":120,"id":7,"bonus_points":450},"has_prize":true}"""
        )
        val home = launch(MainActivity::class.java)
        val request = TestServer.take()
        assertEquals("7", request.getHeader("uid"))
        assertEquals("t7", request.getHeader("token"))
        // With no channel set, the header carries the text None.
        assertEquals("None", request.getHeader("original-app-channel"))
        waitUntil { home.isLogin }
        assertEquals("Ann", home.text(R.id.mUserName))
        // has_prize true gives btnOne the win-coins text; HOME's false gives the start-game text
        // instead.
        assertEquals("LV3", home.text(R.id.mUserLv))
        assertEquals("120 追球币", home.text(R.id.mUserMoney))
        assertEquals("450积分", home.text(R.id.mUserJifen))
        assertEquals("答题赢取追球币", home.text(R.id.btnOne))
        assertEquals(View.GONE, home.findViewById<View>(R.id.login_register).visibility)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.containerOne).visibility)
    }

    @Test
    fun noPrizeShowsStartGame() {
        signIn()
        TestServer.reply("/api/wenda/head_page", HOME)
        val home = launch(MainActivity::class.java)
        waitUntil { home.isLogin }
        assertEquals("开始游戏", home.text(R.id.btnOne))
    }

    @Test
    fun code10000ShowsLoggedOutLayoutWithoutToast() {
        TestServer.fail("/api/wenda/head_page", "请先登录", 10000)
        val home = launch(MainActivity::class.java)
        TestServer.take()
        // Waits for both, so the layout has been applied and isLogin stayed false.
        waitUntil { home.findViewById<View>(R.id.containerOne).visibility == View.GONE && !home.isLogin }
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.login_register).visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.mUserJifen).visibility)
        assertEquals(null, toast())
    }

    @Test
    fun failureWithoutMessageOnReturnSignsOutQuietly() {
        signIn()
        TestServer.reply("/api/wenda/head_page", HOME)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val home = controller.get()
        waitUntil { home.isLogin }
        // Reading this reply fails in the HTTP layer, so the error has no message; the restart
        // refetches the page.
        TestServer.failWithoutMessage("/api/wenda/head_page")
        controller.pause().stop().restart().start().resume()
        waitUntil { !home.isLogin }
        // isLogin drops, but containerOne stays visible and no toast shows.
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.containerOne).visibility)
        assertEquals(null, toast())
    }

    @Test
    fun otherErrorCodeToastsTheMessage() {
        signIn()
        TestServer.fail("/api/wenda/head_page", "服务器维护", 500)
        val home = launch(MainActivity::class.java)
        waitUntil { toast() != null }
        // msg and error_code are joined with a colon.
        assertEquals("服务器维护:500", toast())
        assertFalse(home.isLogin)
        assertTrue(home.findViewById<View>(R.id.login_register).visibility == View.VISIBLE)
    }
}

/*
 * Exercises the login screen under Robolectric against a scripted test server. Each test queues a
 * reply or failure for an endpoint, opens LoginActivity and triggers one control. It then checks
 * the JSON the app sent, the "account" preferences, any toast and whether the screen finished. QQ
 * sign-in starts from a click, while WeChat results are handed straight to WXEntryActivity.onResp.
 * Replies are queued before the click, because the request goes out as a result of it.
 */
package com.ixlevio.live_answer

import android.os.Looper
import com.blankj.utilcode.util.SPUtils
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixlevio.live_answer.ui.activity.LoginActivity
import com.ixlevio.live_answer.ui.activity.RegisterJavaActivity
import com.ixlevio.live_answer.ui.activity.WebViewActivity
import com.ixlevio.live_answer.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class LoginTest : AppTest() {
    /**
     * Parses the body of the next request taken from TestServer as JSON, so each call reads one
     * more request.
     */
    private fun body(): JsonObject = JsonParser().parse(TestServer.take().body.readUtf8()).asJsonObject

    @Test
    fun linksOpenRegisterAndAgreementAndCloseFinishes() {
        val login = launch(LoginActivity::class.java)
        login.click(R.id.tv_goto_rigister)
        assertEquals(RegisterJavaActivity::class.java.name, nextStarted())
        login.click(R.id.tv_agreement)
        assertEquals(WebViewActivity::class.java.name, nextStarted())
        login.click(R.id.btnClose)
        assertTrue(login.isFinishing)
    }

    @Test
    fun qqLoginExchangesTokenStoresAccountAndCloses() {
        // Swaps the empty avatar in USER for a URL, so the last assertion can show that the
        // reply's avatar is stored as "imageUrl".
        TestServer.reply("/api/account/qq_login", USER.replace("\"avatar\":\"\"", "\"avatar\":\"http://a/b.png\""))
        val login = launch(LoginActivity::class.java)
        login.click(R.id.rl_qq_login)
        val body = body()
        assertTrue(body["access_token"].asString.isNotEmpty())
        assertEquals("mobile_wenda", body["pf"].asString)
        // The screen closes only after the reply is handled, so the test polls rather than
        // asserting at once.
        waitUntil { login.isFinishing }
        assertEquals("7", SPUtils.getInstance("account").getString("uid"))
        assertEquals("t7", SPUtils.getInstance("account").getString("token"))
        assertEquals("http://a/b.png", SPUtils.getInstance("account").getString("imageUrl"))
    }

    @Test
    fun qqLoginFailureKeepsScreenOpen() {
        TestServer.fail("/api/account/qq_login", "授权失败", 20005)
        val login = launch(LoginActivity::class.java)
        login.click(R.id.rl_qq_login)
        TestServer.take()
        // Taking the request only proves it was sent; the pause and idling the main looper let the
        // failure reply be handled before the test checks that nothing changed.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(login.isFinishing)
        assertEquals("", SPUtils.getInstance("account").getString("uid"))
    }

    @Test
    fun weChatLoginWithoutClientToasts() {
        val login = launch(LoginActivity::class.java)
        login.click(R.id.rl_wx_login)
        assertEquals("您还未安装微信客户端！", toast())
        assertFalse(login.isFinishing)
    }

    @Test
    fun weChatCallbackLogsInAndClosesLoginScreen() {
        TestServer.reply("/api/account/wechat_login", USER)
        val login = launch(LoginActivity::class.java)
        // LoginActivity is launched first because the test expects the WeChat callback's login to
        // finish it.
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        entry.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "wx-code" })
        val body = body()
        assertEquals("wx-code", body["code"].asString)
        assertEquals("mobile_wenda", body["pf"].asString)
        waitUntil { login.isFinishing }
        assertEquals("7", SPUtils.getInstance("account").getString("uid"))
        assertEquals("t7", SPUtils.getInstance("account").getString("token"))
    }

    @Test
    fun weChatCancelAndDenyToast() {
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        entry.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
        assertEquals("取消了微信登录", toast())
        entry.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_AUTH_DENIED })
        // A count of two shows that the deny response raised its own toast, rather than toast()
        // still reading the cancel one.
        assertEquals(2, ShadowToast.shownToastCount())
        assertEquals("拒绝授权微信登录", toast())
    }
}

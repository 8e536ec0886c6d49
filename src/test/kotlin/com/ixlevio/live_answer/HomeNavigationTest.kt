/*
 * Drives MainActivity's buttons, settings popup and Back key, signed in or out, and checks what
 * each starts by reading started intents one at a time. home() queues HOME, or error 10000 when
 * signed out, launches the activity, consumes its request, and waits until containerOne shows or
 * hides to match.
 */
package com.ixlevio.live_answer

import android.view.KeyEvent
import android.view.View
import android.widget.PopupWindow
import android.support.v7.widget.SwitchCompat
import com.blankj.utilcode.util.SPUtils
import com.ixlevio.live_answer.ui.activity.AnswerActivity
import com.ixlevio.live_answer.ui.activity.LoginActivity
import com.ixlevio.live_answer.ui.activity.MainActivity
import com.ixlevio.live_answer.ui.activity.PlayRuleActivity
import com.ixlevio.live_answer.ui.activity.RankListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.security.Permission

class HomeNavigationTest : AppTest() {
    private fun home(loggedIn: Boolean): MainActivity {
        if (loggedIn) {
            signIn()
            TestServer.reply("/api/wenda/head_page", HOME)
        } else {
            TestServer.fail("/api/wenda/head_page", "请先登录", 10000)
        }
        val home = launch(MainActivity::class.java)
        TestServer.take()
        waitUntil { home.findViewById<View>(R.id.containerOne).visibility == if (loggedIn) View.VISIBLE else View.GONE }
        return home
    }

    @Test
    fun loggedOutButtonsLeadToLoginAndRules() {
        // Signed out, btnOne, btnTwo, the register link and the avatar all lead to login, while
        // btnThree opens the rules.
        val home = home(false)
        home.click(R.id.btnOne)
        assertEquals(LoginActivity::class.java.name, nextStarted())
        home.click(R.id.btnTwo)
        assertEquals(LoginActivity::class.java.name, nextStarted())
        home.click(R.id.btnThree)
        assertEquals(PlayRuleActivity::class.java.name, nextStarted())
        home.click(R.id.login_register)
        assertEquals(LoginActivity::class.java.name, nextStarted())
        home.click(R.id.mUserImg)
        assertEquals(LoginActivity::class.java.name, nextStarted())
    }

    @Test
    fun loggedInButtonsLeadToGameAndRankList() {
        // Signed in, btnOne starts the game, btnTwo the rank list, and a tap on the avatar starts
        // nothing.
        val home = home(true)
        home.click(R.id.btnOne)
        assertEquals(AnswerActivity::class.java.name, nextStarted())
        home.click(R.id.btnTwo)
        assertEquals(RankListActivity::class.java.name, nextStarted())
        home.click(R.id.mUserImg)
        assertNull(nextStarted())
    }

    @Test
    fun longPressOnAvatarOpensLoginWhenSignedIn() {
        val home = home(true)
        // The long press is consumed and opens login even when signed in.
        assertTrue(home.findViewById<View>(R.id.mUserImg).performLongClick())
        assertEquals(LoginActivity::class.java.name, nextStarted())
    }

    @Test
    fun repeatedClickWithinLimitIsDropped() {
        // A click 350 ms after the last passes while one right after it is dropped, so the blocked
        // window is shorter than 350 ms.
        val home = home(false)
        home.click(R.id.btnThree)
        assertEquals(PlayRuleActivity::class.java.name, nextStarted())
        Thread.sleep(350)
        home.click(R.id.btnThree)
        home.click(R.id.btnThree)
        assertEquals(PlayRuleActivity::class.java.name, nextStarted())
        assertNull(nextStarted())
    }

    @Test
    fun settingsPopupSavesMusicNavigatesAndLogsOut() {
        val home = home(true)
        home.click(R.id.settings)
        val popup = home.mSettingPopup as PopupWindow
        assertTrue(popup.isShowing)
        // Showing the popup dims the window to 0.7; dismissing it restores 1.
        assertEquals(0.7f, home.window.attributes.alpha)
        val switch = popup.contentView.findViewById<SwitchCompat>(R.id.mSwitchBtn)
        // The switch starts on with the app prefs cleared; one click stores false under
        // isOpenMusic.
        assertTrue(switch.isChecked)
        switch.performClick()
        assertFalse(SPUtils.getInstance("app").getBoolean("isOpenMusic", true))
        // settingTwo closes the popup and opens the rank list; settingOne opens the rules;
        // img_close only closes.
        popup.contentView.findViewById<View>(R.id.settingTwo).performClick()
        assertFalse(popup.isShowing)
        assertEquals(1f, home.window.attributes.alpha)
        assertEquals(RankListActivity::class.java.name, nextStarted())
        home.click(R.id.settings)
        popup.contentView.findViewById<View>(R.id.settingOne).performClick()
        assertEquals(PlayRuleActivity::class.java.name, nextStarted())
        home.click(R.id.settings)
        popup.contentView.findViewById<View>(R.id.img_close).performClick()
        assertFalse(popup.isShowing)
        home.click(R.id.settings)
        // Queued before logout, which clears uid and refetches the home page with an empty uid
        // header, then shows the signed-out layout.
        TestServer.fail("/api/wenda/head_page", "请先登录", 10000)
        popup.contentView.findViewById<View>(R.id.settingThree).performClick()
        assertEquals("", SPUtils.getInstance("account").getString("uid"))
        assertEquals("", TestServer.take().getHeader("uid"))
        waitUntil { home.findViewById<View>(R.id.login_register).visibility == View.VISIBLE }
    }

    /**
     * Thrown from checkExit so that System.exit unwinds into the test instead of ending the JVM.
     */
    private class ExitTrapped : SecurityException()

    @Test
    @Suppress("DEPRECATION")
    fun backTwiceWithinTwoSecondsExits() {
        val home = home(false)
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertEquals("再按一次退出程序", toast())
        /**
         * The first Back toasts a prompt; the second calls System.exit, caught by a manager that
         * allows every other check, and the old manager is put back in finally.
         */
        val security = System.getSecurityManager()
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw ExitTrapped()
        })
        try {
            home.onKeyDown(KeyEvent.KEYCODE_BACK, back)
            // Reached only when the second Back did not try to exit.
            throw AssertionError("second Back did not exit")
        } catch (e: ExitTrapped) {
        } finally {
            System.setSecurityManager(security)
        }
    }
}

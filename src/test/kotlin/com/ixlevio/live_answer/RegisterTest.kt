/*
 * Tests RegisterJavaActivity, which holds a phone login form and a registration form chosen by
 * radio buttons. Each test types into EditTexts by id, queues a reply or failure on TestServer and
 * clicks. It then checks the JSON sent, the toasts, the stored token and which screen opens next.
 * The register-then-login test shows that the password is sent hashed and that the same password
 * gives the same hash, so login can match what registration stored.
 */
package com.ixlevio.live_answer

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixlevio.live_answer.ui.activity.MainActivity
import com.ixlevio.live_answer.ui.activity.RegisterJavaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class RegisterTest : AppTest() {
    private fun body(): JsonObject = JsonParser().parse(TestServer.take().body.readUtf8()).asJsonObject

    /**
     * Fills an EditText, found by id, with the given text.
     */
    private fun RegisterJavaActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    @Test
    fun switchesBetweenLoginAndRegisterForms() {
        val screen = launch(RegisterJavaActivity::class.java)
        screen.findViewById<RadioButton>(R.id.rb_register).isChecked = true
        assertEquals(View.GONE, screen.findViewById<View>(R.id.ll_login).visibility)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.ll_register).visibility)
        screen.findViewById<RadioButton>(R.id.rb_login).isChecked = true
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.ll_login).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.ll_register).visibility)
        screen.click(R.id.btnClose)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun smsCodeStartsCountdownAndErrorReenablesButton() {
        val screen = launch(RegisterJavaActivity::class.java)
        val getCode = screen.findViewById<TextView>(R.id.tv_get_confirm)
        screen.type(R.id.et_phone_num, "13800000000")
        TestServer.reply("/api/account/mobile_sms", "{}")
        screen.click(R.id.tv_get_confirm)
        val body = body()
        assertEquals("13800000000", body["phone_number"].asString)
        // The country code is sent as "CN" without any input from the test.
        assertEquals("CN", body["country_code"].asString)
        waitUntil { toast() == "短信发送成功" }
        // After a code is sent, the button is disabled and shows a countdown beginning with 剩余.
        assertFalse(getCode.isClickable)
        assertTrue(getCode.text.startsWith("剩余"))
        TestServer.fail("/api/account/mobile_sms", "发送太频繁", 20006)
        // The button is re-enabled by hand so a second request can go out during the countdown.
        getCode.isClickable = true
        screen.click(R.id.tv_get_confirm)
        // The click disables the button before the reply arrives; the failure reply is what
        // re-enables it.
        assertFalse(getCode.isClickable)
        waitUntil { toast() == "发送太频繁:20006" }
        assertTrue(getCode.isClickable)
    }

    @Test
    fun registersWithHashedPasswordThenLoginSendsTheSameHash() {
        TestServer.reply("/api/account/register", USER)
        val screen = launch(RegisterJavaActivity::class.java)
        screen.type(R.id.et_phone_num, "13800000000")
        screen.type(R.id.et_confrim_num, "123456")
        screen.type(R.id.et_nickname, "Ann")
        screen.type(R.id.et_pwd, "secret1")
        screen.click(R.id.rl_register)
        val registered = body()
        assertEquals("123456", registered["verification"].asString)
        assertEquals("Ann", registered["nick_name"].asString)
        // Kept to compare with the login request below.
        val hash = registered["password"].asString
        // The registration request carries a hash, not the typed password.
        assertNotEquals("secret1", hash)
        waitUntil { screen.isFinishing }
        assertEquals("注册成功", toast())
        assertEquals("t7", SPUtils.getInstance("account").getString("token"))
        // Registration ends by starting MainActivity and closing this screen.
        assertEquals(MainActivity::class.java.name, nextStarted())

        TestServer.reply("/api/account/login", USER)
        val login = launch(RegisterJavaActivity::class.java)
        login.type(R.id.et_phone_num_login, "13800000000")
        login.type(R.id.et_pwd_login, "secret1")
        login.click(R.id.rl_login)
        val body = body()
        assertTrue(body["encrypted"].asBoolean)
        // Login sends encrypted true and the same hash that registration sent for "secret1", so
        // hashing repeats for the same password.
        assertEquals(hash, body["password"].asString)
        waitUntil { login.isFinishing }
        assertEquals("登录成功", toast())
        assertEquals(MainActivity::class.java.name, nextStarted())
    }

    @Test
    fun wrongPasswordHashesDifferentlyAndFailureToasts() {
        TestServer.fail("/api/account/login", "手机号或密码错误", 20004)
        val screen = launch(RegisterJavaActivity::class.java)
        screen.type(R.id.et_pwd_login, "secret1")
        screen.click(R.id.rl_login)
        val first = body()["password"].asString
        screen.type(R.id.et_pwd_login, "secret2")
        screen.click(R.id.rl_login)
        // A different password gives a different hash.
        assertNotEquals(first, body()["password"].asString)
        waitUntil { toast() == "手机号或密码错误:20004" }
        // A failed login leaves the screen open.
        assertFalse(screen.isFinishing)
    }
}

/*
 * Checks two static screens: the rules screen shows its text, and the agreement screen loads the
 * rule page in a WebView with JavaScript on. Each screen closes from its back button.
 */
package com.ixlevio.live_answer

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.ixlevio.live_answer.ui.activity.PlayRuleActivity
import com.ixlevio.live_answer.ui.activity.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class RulesAndAgreementTest : AppTest() {
    /**
     * Collects the text of every TextView in the view tree, depth first and joined by newlines, so
     * a phrase can be found without knowing which view holds it.
     */
    private fun texts(view: View): String = when (view) {
        is TextView -> view.text.toString()
        is ViewGroup -> (0 until view.childCount).joinToString("\n") { texts(view.getChildAt(it)) }
        else -> ""
    }

    @Test
    fun rulesShowAndBackCloses() {
        val rules = launch(PlayRuleActivity::class.java)
        assertTrue(texts(rules.window.decorView).contains("三个选项"))
        rules.findViewById<View>(R.id.left_back).performClick()
        assertTrue(rules.isFinishing)
    }

    @Test
    fun agreementLoadsRulePageAndBackCloses() {
        val page = launch(WebViewActivity::class.java)
        val webView = page.findViewById<WebView>(R.id.webView)
        assertEquals("https://service.quizapp.example/home-wenda/rule.html", shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
        page.findViewById<View>(R.id.left_back).performClick()
        assertTrue(page.isFinishing)
    }
}

/*
 * Shows a fixed rules page in a `WebView` with zoom and JavaScript enabled, and closes the screen
 * when the back view is tapped.
 */
package com.ixlevio.live_answer.ui.activity

import android.view.View
import android.webkit.WebSettings
import android.webkit.WebViewClient

import com.alibaba.android.arouter.facade.annotation.Route
import com.ixlevio.live_answer.R
import com.ixlevio.live_answer.base.BaseActivity

import kotlinx.android.synthetic.main.activity_webview.*

@Route(path = "/ui/webview")
class WebViewActivity : BaseActivity() {
    override fun initData() {
        val webSettings: WebSettings = webView.settings
        webSettings.setSupportZoom(true)
        webSettings.javaScriptEnabled = true
        // A plain `WebViewClient` keeps link navigation inside this `WebView` instead of handing
        // it to an external browser.
        webView.webViewClient = WebViewClient()
        webView.loadUrl("https://service.quizapp.example/home-wenda/rule.html")
    }

    override fun initListener() {
        super.initListener()
        left_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
    }

    override fun getLayout(): Int {
        return R.layout.activity_webview
    }
}

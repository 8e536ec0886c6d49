// Stand-in for the kotlin-android-extensions plugin's synthetic views of layout/activity_webview.xml
// (the plugin can't run in this Maven build).
package kotlinx.android.synthetic.main.activity_webview

import android.app.Activity
import android.webkit.WebView
import android.widget.RelativeLayout
import com.ixlevio.live_answer.R

val Activity.left_back: RelativeLayout get() = findViewById(R.id.left_back)
val Activity.webView: WebView get() = findViewById(R.id.webView)

// Stand-in for the kotlin-android-extensions plugin's synthetic views of layout/activity_playrule.xml
// (the plugin can't run in this Maven build).
package kotlinx.android.synthetic.main.activity_playrule

import android.app.Activity
import android.widget.RelativeLayout
import com.ixlevio.live_answer.R

val Activity.left_back: RelativeLayout get() = findViewById(R.id.left_back)

// Stand-in for the kotlin-android-extensions plugin's synthetic views of layout/activity_main.xml
// (the plugin can't run in this Maven build).
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixlevio.live_answer.R

/**
 * Each getter calls findViewById on every access to reach an activity_main view; the real plugin
 * keeps a per-activity cache of found views.
 */
val Activity.login_register: TextView get() = findViewById(R.id.login_register)
val Activity.containerOne: LinearLayout get() = findViewById(R.id.containerOne)
val Activity.containerTwo: LinearLayout get() = findViewById(R.id.containerTwo)
val Activity.mUserImg: ImageView get() = findViewById(R.id.mUserImg)
val Activity.mUserName: TextView get() = findViewById(R.id.mUserName)
val Activity.mUserLv: TextView get() = findViewById(R.id.mUserLv)
val Activity.mUserMoney: TextView get() = findViewById(R.id.mUserMoney)
val Activity.mUserJifen: TextView get() = findViewById(R.id.mUserJifen)
val Activity.btnOne: Button get() = findViewById(R.id.btnOne)
val Activity.btnTwo: Button get() = findViewById(R.id.btnTwo)
val Activity.btnThree: Button get() = findViewById(R.id.btnThree)
val Activity.settings: TextView get() = findViewById(R.id.settings)

// Stand-in for the kotlin-android-extensions plugin's synthetic views of layout/activity_answer.xml
// (the plugin can't run in this Maven build).
package kotlinx.android.synthetic.main.activity_answer

import android.app.Activity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.ixlevio.live_answer.R

/**
 * Each property finds its view in the activity_answer layout with findViewById on every read,
 * whereas the plugin caches views it has found.
 */
val Activity.pageIndex: TextView get() = findViewById(R.id.pageIndex)
val Activity.loading_container: LinearLayout get() = findViewById(R.id.loading_container)
val Activity.question: TextView get() = findViewById(R.id.question)
val Activity.radioGroup: RadioGroup get() = findViewById(R.id.radioGroup)
val Activity.radioOne: RadioButton get() = findViewById(R.id.radioOne)
val Activity.radioTwo: RadioButton get() = findViewById(R.id.radioTwo)
val Activity.radioThree: RadioButton get() = findViewById(R.id.radioThree)
val Activity.timer: TextView get() = findViewById(R.id.timer)
val Activity.mTimerProgress: ProgressBar get() = findViewById(R.id.mTimerProgress)
val Activity.tapOne: LinearLayout get() = findViewById(R.id.tapOne)
val Activity.mConin: TextView get() = findViewById(R.id.mConin)

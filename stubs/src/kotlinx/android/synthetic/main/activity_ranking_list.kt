// Stand-in for the kotlin-android-extensions plugin's synthetic views of layout/activity_ranking_list.xml
// (the plugin can't run in this Maven build).
package kotlinx.android.synthetic.main.activity_ranking_list

import android.app.Activity
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.ixlevio.live_answer.R

/**
 * These getters call findViewById for the ranking-list views anew each time, unlike the plugin,
 * which caches each view after its first lookup.
 */
val Activity.rank_img: ImageView get() = findViewById(R.id.rank_img)
val Activity.userName: TextView get() = findViewById(R.id.userName)
val Activity.mUserLv: TextView get() = findViewById(R.id.mUserLv)
val Activity.leftLv: TextView get() = findViewById(R.id.leftLv)
val Activity.rightLv: TextView get() = findViewById(R.id.rightLv)
val Activity.progress: ProgressBar get() = findViewById(R.id.progress)
val Activity.tag_lv: TextView get() = findViewById(R.id.tag_lv)
val Activity.weekly: TextView get() = findViewById(R.id.weekly)
val Activity.combo: TextView get() = findViewById(R.id.combo)
val Activity.sliding_tabs: TabLayout get() = findViewById(R.id.sliding_tabs)
val Activity.viewpager: ViewPager get() = findViewById(R.id.viewpager)

// Stand-in for the kotlin-android-extensions plugin's synthetic views of layout/fragment_week_rank_list.xml
// (the plugin can't run in this Maven build).
package kotlinx.android.synthetic.main.fragment_week_rank_list.view

import android.support.v7.widget.RecyclerView
import android.view.View
import com.ixlevio.live_answer.R

val View.mRecycler: RecyclerView get() = findViewById(R.id.mRecycler)

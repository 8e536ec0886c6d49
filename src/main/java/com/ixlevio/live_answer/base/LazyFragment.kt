package com.ixlevio.live_answer.base

import android.os.Bundle
import android.support.v4.app.Fragment

/**
 * A ViewPager page that loads its data late: fetchData() runs once, the first time the fragment's
 * view exists while the fragment is visible to the user.
 */
abstract class LazyFragment : Fragment() {
    private var isViewReady = false
    private var isDataFetched = false

    abstract fun fetchData()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isViewReady = true
        fetchDataIfVisible()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        fetchDataIfVisible()
    }

    private fun fetchDataIfVisible() {
        if (isViewReady && userVisibleHint && !isDataFetched) {
            isDataFetched = true
            fetchData()
        }
    }
}

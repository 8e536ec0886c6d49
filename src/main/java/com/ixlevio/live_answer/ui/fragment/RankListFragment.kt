/*
 * Shows a ranking list in a RecyclerView inside a lazily loaded fragment. newInstance puts a tag
 * and a list of RankX items into the fragment's arguments, onCreate reads them back, and
 * onViewCreated binds the list to a RankListAdapter. Create the fragment through newInstance,
 * because onCreate force-unwraps both arguments.
 */
package com.ixlevio.live_answer.ui.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixlevio.live_answer.R
import com.ixlevio.live_answer.base.LazyFragment
import com.ixlevio.live_answer.base.RankListAdapter
import com.ixlevio.live_answer.bean.RankX
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.fragment_week_rank_list.view.*

class RankListFragment : LazyFragment() {
    companion object {
        /**
         * The keys "Tag" and "data" must match the ones read in onCreate.
         */
        fun newInstance(tag: String, mData: ArrayList<RankX>): RankListFragment {
            val fragment = RankListFragment()
            val bundle = Bundle()
            bundle.putString("Tag", tag)
            bundle.putParcelableArrayList("data", mData)
            fragment.arguments = bundle
            return fragment
        }
    }

    var rankList = ArrayList<RankX>()
    lateinit var rankTag: String
    lateinit var mAdapter: RankListAdapter

    override fun fetchData() {
        Logger.d("身许国家心许你")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rankTag = arguments!!.getString("Tag")!!
        // Copies the argument items into rankList, which the adapter later uses as its data.
        rankList.addAll(arguments!!.getParcelableArrayList<RankX>("data")!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated with no parent, so the root's XML layout params are not applied.
        return View.inflate(context, R.layout.fragment_week_rank_list, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!.mRecycler.layoutManager = LinearLayoutManager(context)
        // Each row uses fragment_item_ranklist.
        mAdapter = RankListAdapter(R.layout.fragment_item_ranklist, rankList)
        mAdapter.openLoadAnimation()
        this.view!!.mRecycler.adapter = mAdapter
    }
}

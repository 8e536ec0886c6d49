// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (not served by any registry here).
package com.chad.library.adapter.base

import android.animation.ObjectAnimator
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * A RecyclerView adapter that inflates layoutResId for each row and lets convert() fill it from
 * its item. After openLoadAnimation() rows fade in the first time they appear.
 */
abstract class BaseQuickAdapter<T, K : BaseViewHolder>(private val layoutResId: Int, data: List<T>?) :
    RecyclerView.Adapter<K>() {
    private val data: List<T> = data ?: ArrayList()
    protected lateinit var mContext: Context
    private var animationOpen = false
    private var lastAnimatedPosition = -1

    protected abstract fun convert(helper: K, item: T)

    fun openLoadAnimation() {
        animationOpen = true
    }

    override fun getItemCount() = data.size

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): K {
        mContext = parent.context
        return BaseViewHolder(LayoutInflater.from(mContext).inflate(layoutResId, parent, false)) as K
    }

    override fun onBindViewHolder(holder: K, position: Int) {
        convert(holder, data[position])
    }

    override fun onViewAttachedToWindow(holder: K) {
        super.onViewAttachedToWindow(holder)
        if (animationOpen && holder.layoutPosition > lastAnimatedPosition) {
            lastAnimatedPosition = holder.layoutPosition
            ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(300).start()
        }
    }
}

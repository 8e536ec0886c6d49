/*
 * Binds each ranking entry to a list row. The row position picks the rank badge, and the item
 * supplies name, level, description and avatar. The first three rows show a medal image; later
 * rows hide it and show a number.
 */
package com.ixlevio.live_answer.base

import android.widget.ImageView

import com.ixlevio.live_answer.R
import com.ixlevio.live_answer.bean.RankX
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norleren.baselibrary.GlideApp

class RankListAdapter (layoutResId: Int, data: List<RankX>?) :
    BaseQuickAdapter<RankX, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: RankX) {
        // Both badge views are set in every branch because rows are recycled. Setting only one
        // would leave a stale medal or number from an earlier item.
        when(helper.layoutPosition){
            0 ->{
                helper.setVisible(R.id.mPositionimg,true).setVisible(R.id.mPositiontv,false)
                        .setBackgroundRes(R.id.mPositionimg,R.mipmap.gold_list)
            }
            1 ->{
                helper.setVisible(R.id.mPositionimg,true).setVisible(R.id.mPositiontv,false)
                        .setBackgroundRes(R.id.mPositionimg,R.mipmap.silver_list)
            }
            2 ->{
                helper.setVisible(R.id.mPositionimg,true).setVisible(R.id.mPositiontv,false)
                        .setBackgroundRes(R.id.mPositionimg,R.mipmap.copper_list)
            }else -> {
            // Positions are zero-based, so the fourth row (position 3) shows "4".
            helper.setVisible(R.id.mPositionimg,false).setVisible(R.id.mPositiontv,true)
                    .setText(R.id.mPositiontv,(helper.layoutPosition+1).toString())
            }
        }
        // The level gets a Lv prefix, so lv 5 shows as "Lv5". After the text is set, the avatar is
        // loaded and cropped to a circle.
        helper.setText(R.id.yhnc,item.nick_name).setText(R.id.dj,"Lv"+item.lv)
                .setText(R.id.desc,item.desc)


        //头像
        GlideApp.with(mContext).load(item.avatar).apply(RequestOptions.bitmapTransform(CircleCrop())).into(helper.getView<ImageView>(R.id.mRankImg))
    }
}

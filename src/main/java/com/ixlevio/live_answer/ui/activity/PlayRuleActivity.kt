/*
 * Shows the play-rule layout, reached through the /ui/rule route, with a back control that
 * finishes the activity; it loads no data.
 */
package com.ixlevio.live_answer.ui.activity

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixlevio.live_answer.R
import com.ixlevio.live_answer.base.BaseActivity
import kotlinx.android.synthetic.main.activity_playrule.*

@Route(path = "/ui/rule")
class PlayRuleActivity : BaseActivity(){

    override fun getLayout(): Int {
        return  R.layout.activity_playrule

    }

    override fun initListener() {
        super.initListener()
        left_back.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })

    }

    // Left empty because this screen needs no data.
    override fun initData() {
    }

}

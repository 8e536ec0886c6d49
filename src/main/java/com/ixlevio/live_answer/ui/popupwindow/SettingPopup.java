/*
 * Shows a settings popup whose close button and three setting rows report to a click listener
 * supplied by the caller, while its switch is handled here. The switch starts from the stored
 * isOpenMusic flag in the "app" preferences and writes every change straight back. The constructor
 * inflates popup_setting, wires the views and then configures the window the same way as the
 * timeout popup.
 */
package com.ixlevio.live_answer.ui.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ixlevio.live_answer.R;
import com.blankj.utilcode.util.SPUtils;

public class SettingPopup extends PopupWindow {

    private View mView;
    private SwitchCompat mSwitch;
    private Boolean isOpenMusic;

    public SettingPopup(Activity activity, View.OnClickListener viewOnClick) {

        super(activity);

        mView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_setting, null);

        // Defaults to true, so the switch is on when nothing has been stored yet.
        isOpenMusic = SPUtils.getInstance("app").getBoolean("isOpenMusic", true);

        mSwitch = mView.findViewById(R.id.mSwitchBtn);


        mView.findViewById(R.id.img_close).setOnClickListener(viewOnClick);
        mView.findViewById(R.id.settingOne).setOnClickListener(viewOnClick);
        mView.findViewById(R.id.settingTwo).setOnClickListener(viewOnClick);
        mView.findViewById(R.id.settingThree).setOnClickListener(viewOnClick);

        // Set before the listener is attached, so restoring the saved state does not write it back
        // to the preferences.
        if (isOpenMusic) {
            mSwitch.setChecked(true);
        } else {
            mSwitch.setChecked(false);
        }

        mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {

            if (isChecked) {
                SPUtils.getInstance("app").put("isOpenMusic", true);
            } else {
                SPUtils.getInstance("app").put("isOpenMusic", false);

            }

        });

        this.setContentView(mView);//设置View
        this.setWidth(RelativeLayout.LayoutParams.WRAP_CONTENT);//设置宽
        this.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);//设置高

        this.setFocusable(true);//设置可以获取焦点
        this.setAnimationStyle(R.style.Animation);//设置动画

        ColorDrawable dw = new ColorDrawable(0x00ffffff);//设置背景
        this.setBackgroundDrawable(dw);

    }
}

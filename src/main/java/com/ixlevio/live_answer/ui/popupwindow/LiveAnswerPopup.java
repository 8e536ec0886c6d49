/*
 * Shows a timeout popup built from the popup_answer_timeout layout, whose restart and close
 * buttons both report to one click listener supplied by the caller. The constructor inflates the
 * view and configures the window. The setters then change the container background, title,
 * hindTitle text and button labels by looking each view up in the inflated tree, so a caller can
 * adjust the text at any time after construction.
 */
package com.ixlevio.live_answer.ui.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevio.live_answer.R;

public class LiveAnswerPopup extends PopupWindow {

    /**
     * Root of the inflated layout. Every setter searches it, so it is assigned once in the
     * constructor and never replaced.
     */
    private View mView;

    /**
     * 设置背景
     */
    public void setBackground(int i) {
        View popupContainer = mView.findViewById(R.id.rl_popup_container);
        // Takes a drawable resource id and replaces whatever background the layout declared for
        // the container.
        popupContainer.setBackgroundResource(i);
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        TextView mText = mView.findViewById(R.id.tvTitle);
        mText.setText(title);
    }

    public void setRestart(String title) {
        Button btn = mView.findViewById(R.id.btnRestart);
        btn.setText(title);
    }

    public void setClose(String title) {
        Button btn = mView.findViewById(R.id.btnClose);
        btn.setText(title);
    }

    public void sethideTitle(String title) {
        TextView mText = mView.findViewById(R.id.hindTitle);
        mText.setText(title);
    }

    public LiveAnswerPopup(Activity context, View.OnClickListener viewOnclick) {

        super(context);

        // Inflated with a null parent, so the width and height of the window come from the calls
        // below rather than from a parent.
        mView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_answer_timeout, null);

        mView.findViewById(R.id.btnRestart).setOnClickListener(viewOnclick);
        mView.findViewById(R.id.btnClose).setOnClickListener(viewOnclick);

        this.setContentView(mView);//设置View
        this.setWidth(RelativeLayout.LayoutParams.WRAP_CONTENT);//设置宽
        this.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);//设置高

        this.setFocusable(true);//设置可以获取焦点
        this.setAnimationStyle(R.style.Animation);//设置动画

        // Fully transparent, so only the layout's own background is visible.
        ColorDrawable dw = new ColorDrawable(0x00ffffff);//设置背景
        this.setBackgroundDrawable(dw);

    }


}

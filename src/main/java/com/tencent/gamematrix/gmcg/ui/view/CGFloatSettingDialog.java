/*
 * Shows a full-screen dialog for picking one of three quality options, tagged "normal", "high" and
 * "super". The dialog closes from its close button or an upward fling. onCreate loads the layout,
 * tags and wires the option views, checks the radio button for the starting tag and builds the
 * gesture detector, in that order. Tapping an option moves the check to it and hands its tag to
 * the listener. Each click handler wraps its work between EventCollector's before and after calls.
 */
package com.tencent.gamematrix.gmcg.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gmcg.ui.R;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.tencent.qqlive.module.videoreport.inject.dialog.ReportDialog;

/**
 * 悬浮球设置界面
 */
public class CGFloatSettingDialog extends ReportDialog implements View.OnClickListener {

    private DialogEventListener mDialogEventListener;
    private GestureDetector mGestureDetector;

    /**
     * This is the starting selection when only the one-argument constructor is used; the
     * three-argument constructor replaces it.
     */
    private String mBitrateTag = "high";

    /**
     * 事件回调类
     */
    public interface DialogEventListener  {

        /**
         * 点击清晰度选项时回调
         */
        void onClickEvent(Dialog dialog, String bitrateStr);
    }

    public CGFloatSettingDialog(@NonNull Context context) {
        super(context, R.style.CGFloatSettingDialogTheme);
    }

    public CGFloatSettingDialog(@NonNull Context context, String bitrateString, DialogEventListener listener) {
        // Tag and listener are stored before the dialog is shown, because onCreate reads
        // mBitrateTag to choose the first checked option.
        this(context);
        this.mBitrateTag = bitrateString;
        this.mDialogEventListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups find
        // nothing.
        setContentView(R.layout.layout_cg_operate_setting);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // 全屏显示
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialogWindow.setWindowAnimations(R.style.CGFloatSettingDialogAnim);
        }
        initBitrateCheckView();
        setBitrateCheck(mBitrateTag);
        initGestureDetector();

        findViewById(R.id.id_iv_close).setOnClickListener(v -> {
            EventCollector.getInstance().onViewClickedBefore(v);
            dismiss();
            EventCollector.getInstance().onViewClicked(v);
        });
    }

    /**
     * The string tags set here are what onClick later reads back and passes to the listener as the
     * bitrate string.
     */
    private void initBitrateCheckView() {
        View viewNormal = findViewById(R.id.id_tv_sharpness_normal);
        viewNormal.setTag("normal");
        viewNormal.setOnClickListener(this);

        View viewHigh = findViewById(R.id.id_tv_sharpness_high);
        viewHigh.setTag("high");
        viewHigh.setOnClickListener(this);

        View viewSuper = findViewById(R.id.id_tv_sharpness_super);
        viewSuper.setTag("super");
        viewSuper.setOnClickListener(this);
    }

    /**
     * The tag must not be null, since switching on a null String throws NullPointerException. Any
     * tag other than "normal" or "high", such as "super", checks the super option.
     */
    private void setBitrateCheck(String tag) {
        RadioGroup radioGroup = findViewById(R.id.id_rg_sharpness);
        switch (tag) {
            case "normal":
                radioGroup.check(R.id.id_tv_sharpness_normal);
                break;
            case "high":
                radioGroup.check(R.id.id_tv_sharpness_high);
                break;
            default:
                radioGroup.check(R.id.id_tv_sharpness_super);
                break;
        }
    }

    private void initGestureDetector() {
        // Only onFling acts. Every other callback returns false or does nothing, so plain taps and
        // scrolls are left alone.
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                // e1 is the down event and e2 the up event, and Y grows downward, so a positive
                // difference means an upward swipe. For example, down at 400 and up at 320 gives
                // 80, which is over 50, so the dialog dismisses.
                if(e1.getY() - e2.getY() > 50){
                    dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // This receives only touches no child view consumed. The detector exists by then because
        // onCreate builds it before the dialog takes input.
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        EventCollector.getInstance().onViewClickedBefore(v);
        // The cast relies on this listener being set only on the three option views, each tagged
        // with a String.
        String tag = (String) v.getTag();
        // The check moves to the tapped option even when no listener was given.
        setBitrateCheck(tag);

        // 回调事件
        if (mDialogEventListener != null) {
            // The listener gets this dialog together with the chosen tag.
            mDialogEventListener.onClickEvent(this, tag);
        }
        EventCollector.getInstance().onViewClicked(v);
    }
}

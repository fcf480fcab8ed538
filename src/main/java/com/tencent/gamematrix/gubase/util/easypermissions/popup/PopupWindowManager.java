/*
 * Shows one short-lived tip popup at the top of an Activity's window, with optional title and
 * content text, and removes it on request or after a set time. A lazily created singleton holds
 * the current PopupWindow, a showing flag and one Handler. The Handler carries both 200 ms show
 * retries, used while the decor view has no window token yet, and timed dismissals. Hiding clears
 * all three, so any pending retry or dismissal is dropped with the popup. Every public entry point
 * casts the given Context to Activity.
 */
package com.tencent.gamematrix.gubase.util.easypermissions.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.gamematrix.gubase.util.R;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;

/**
 * 权限提示相关弹窗管理类
 */
public class PopupWindowManager {
    /**
     * Volatile, so a thread that sees it non-null in getInstance also sees a fully built instance.
     */
    private static volatile PopupWindowManager mInstance = null;
    /**
     * 是否正在显示
     */
    private boolean isShowing = false;
    /**
     * 用于延时显示和关闭弹窗
     */
    private Handler handler;
    /**
     * 当前显示的弹窗
     */
    private PopupWindow popupWindow;

    private PopupWindowManager() {

    }

    /**
     * 单例
     *
     * @return PopupWindowManager 唯一实例
     */
    public static PopupWindowManager getInstance() {
        // The outer check skips locking once the instance exists; the inner one stops two threads
        // that both passed it from each creating one.
        if (mInstance == null) {
            synchronized (PopupWindowManager.class) {
                if (mInstance == null) {
                    mInstance = new PopupWindowManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 隐藏弹窗
     */
    private void hidePopUpWindow() {
        isShowing = false;
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (handler != null) {
            // A null token removes every pending Runnable on this handler, including show retries
            // and timed hides; nulling it makes the next call build a fresh Handler.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private void showPopUpWindow(Context context, String titleStr, String contentStr) {
        int layoutId;
        //如果是横屏
        if (DisplayUtil.getScreenWidth(context) > DisplayUtil.getScreenHeight(context)) {
            layoutId = R.layout.top_tips_no_title;
        } else {
            if (StringUtil.isEmpty(titleStr)) {
                layoutId = R.layout.top_tips_no_title;
            } else {
                layoutId = R.layout.top_tips;
            }
        }

        View root = View.inflate(context, layoutId, null);
        // Dismissed before the field is replaced, so the old popup does not stay on screen with no
        // reference left to close it.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = new PopupWindow(root);
        //设置宽高
        popupWindow.setWidth(DisplayUtil.getScreenWidth(context) - 100);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        //设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Lets the popup be drawn outside the normal screen bounds, such as over the status bar at
        // the top.
        popupWindow.setClippingEnabled(false);
        //显示
        //展示位置,可根据需求动态定位
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.TOP, 0, 0);
        isShowing = true;
        LinearLayout rootLayout = (LinearLayout) root.findViewById(R.id.top_tips_root);
        // Same test that picked the titled layout, so the title views exist here; the top padding
        // keeps the title clear of the status bar or notch.
        if (DisplayUtil.getScreenWidth(context) <= DisplayUtil.getScreenHeight(context) && !StringUtil.isEmpty(titleStr)) {
            //适配刘海屏状态栏高度
            rootLayout.setPadding(0, DisplayUtil.getStatusBarHeight(context), 0, 0);
            TextView title = (TextView) root.findViewById(R.id.title);
            title.setText(titleStr);
        } else {
            rootLayout.setPadding(0, 1, 0, 0);
        }
        TextView content = (TextView) root.findViewById(R.id.content);
        content.setText(contentStr);
    }

    /**
     * 关闭权限提示弹窗
     */
    public void removePermissionTips() {
        // Also cancels any pending show retry or timed hide.
        hidePopUpWindow();
    }

    /**
     * 弹窗显示权限相关提示信息
     *
     * @param titleStr   标题
     * @param contentStr 内容
     */
    public void showPermissionTips(final Context context, final String titleStr, final String contentStr) {
        // A null token means the Activity window is not attached yet; the show is retried once
        // after 200 ms and silently skipped if still unattached.
        if (((Activity) context).getWindow().getDecorView().getWindowToken() != null) {
            showPopUpWindow(context, titleStr, contentStr);
        } else {
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (((Activity) context).getWindow().getDecorView().getWindowToken() != null) {
                        showPopUpWindow(context, titleStr, contentStr);
                    }
                }
            }, 200);
        }
    }

    /**
     * @param titleStr   标题
     * @param contentStr 内容
     * @param duration   展示时长单位为毫秒
     */
    public void showPermissionTipsWithDuration(final Context context, final String titleStr, final String contentStr, final int duration) {
        if (handler == null) {
            handler = new Handler();
        }
        // While a popup is up, only its hide timer restarts; the new title and content are not
        // shown.
        if (isShowing) {
            // 如果已经在显示, 就移除掉之前的消失任务
            handler.removeCallbacksAndMessages(null);
            // 再次设置 消失时间
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hidePopUpWindow();
                }
            }, duration);
            return;
        }

        if (((Activity) context).getWindow().getDecorView().getWindowToken() != null) {
            showPopUpWindow(context, titleStr, contentStr);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (((Activity) context).getWindow().getDecorView().getWindowToken() != null) {
                        showPopUpWindow(context, titleStr, contentStr);
                    }
                }
            }, 200);
        }

        // The timer starts at this call, not when the popup appears: with a 3000 ms duration and a
        // deferred show, it is visible for about 2800 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hidePopUpWindow();
            }
        }, duration);
    }
}

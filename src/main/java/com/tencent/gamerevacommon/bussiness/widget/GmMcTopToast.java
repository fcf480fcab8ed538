/*
 * Builds a toast from a custom layout that appears at the top edge and spans the screen width.
 * Only one is tracked at a time: each makeText cancels the toast held in the static mToast before
 * creating the next. On API level 24 only, the toast's internal handler is wrapped by reflection
 * so a BadTokenException raised while handling its messages is swallowed.
 */
package com.tencent.gamerevacommon.bussiness.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.gamereva.commonmodule.R;
import com.tencent.gamerevacommon.framework.utils.ApplicationUtils;

import java.lang.reflect.Field;

/**
 * toast顶部浮动
 */

public class GmMcTopToast extends Toast {
    private static Toast mToast;

    public GmMcTopToast(Context context) {
        super(context);
    }

    public static void showToast(CharSequence text) {
        // The application context lets this be called without an activity.
        Toast toast = GmMcTopToast.makeText(ApplicationUtils.getApp(), text, Toast.LENGTH_LONG);
        toast.show();
    }

    @SuppressLint("ShowToast")
    public static Toast makeText(Context context, CharSequence text,
                                 int duration) {
        // 取消上一个toast
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = new Toast(context);
        // 解析布局文件
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without an inflater the toast is returned with no custom view, gravity, margin or
        // duration set.
        if (inflate != null) {
            View view = inflate.inflate(R.layout.layout_top_toast, null);
            TextView tv = view.findViewById(R.id.id_tv_toast);
            tv.setText(text);
            // 顶部显示，横向铺满
            mToast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
            // setMargin takes a fraction of the screen width, so the dimension in pixels is
            // divided by the width; a 60 px dimension on a 1920 px wide screen gives 0.03125.
            mToast.setMargin(context.getResources().getDimension(R.dimen.h_60)
                    / context.getResources().getDisplayMetrics().widthPixels, 0);
            mToast.setDuration(duration);
            mToast.setView(view);
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            hookToast(mToast);
        }
        return mToast;
    }

    public static void hookToast(Toast toast) {
        try {
            // Reads Toast's private mTN object and swaps its mHandler for a proxy around the
            // original; if a field is missing or inaccessible the exception is printed and the
            // toast is left unwrapped.
            Field mTN_field = Toast.class.getDeclaredField("mTN");
            mTN_field.setAccessible(true);
            Object mTN = mTN_field.get(toast);
            Field mHandler_field = mTN.getClass().getDeclaredField("mHandler");
            mHandler_field.setAccessible(true);
            mHandler_field.set(mTN, new HandlerProxy((Handler) mHandler_field.get(mTN)));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    /**
     * Forwards each message to the wrapped handler's handleMessage and catches only
     * BadTokenException; any other exception still propagates.
     */
    private static class HandlerProxy extends Handler {
        private Handler mHandler;

        public HandlerProxy(Handler handler) {
            this.mHandler = handler;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                mHandler.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                // 忽略窗口令牌失效导致的异常，避免崩溃
            }
        }
    }
}

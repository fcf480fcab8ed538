package com.tencent.gamermm.ui;

import android.app.Activity;
import android.view.View;

import androidx.collection.ArrayMap;

import com.hjq.xtoast.XToast;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.interfaze.ui.IUiProvider;
import com.tencent.gamermm.interfaze.ui.OnGamerToastListener;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class UiProviderImpl implements IUiProvider {

    private static final String TAG = "UiToast";

    private Map<Activity, Queue<XToast<?>>> mToastMap;

    @Override
    public void onCreate() {
        mToastMap = new ArrayMap<>();
    }

    @Override
    public void showToast(Activity activity, String text, int position, int duration) {
        showToast(activity, text, position, duration, null);
    }

    @Override
    public void showCustomToast(Activity activity, int layoutResId, int position, int duration, OnGamerToastListener listener) {
        XToast<?> toast = new XToast<>(activity)
                .setDuration(duration)
                .setView(layoutResId)
                .setGravity(position)
                .setOnToastListener(new XToast.OnToastListener() {
                    @Override
                    public void onShow(XToast<?> toast) {
                        if (listener != null) {
                            listener.onShow(toast);
                        }
                    }

                    @Override
                    public void onDismiss(XToast<?> toast) {
                        if (listener != null) {
                            listener.onDismiss(toast);
                        }

                        // 自身出队列及清除
                        Activity activity = (Activity) toast.getContext();
                        Queue<XToast<?>> toastQueue = mToastMap.get(activity);
                        if (toastQueue != null) {
                            toastQueue.poll();
                            showQueueToast(activity, toastQueue);
                        }
                    }
                });
        showToast(activity, toast);
    }

    @Override
    public void showCustomToast(Activity activity, View customView, int position, int duration, OnGamerToastListener listener) {
        XToast<?> toast = new XToast<>(activity)
                .setDuration(duration)
                .setView(customView)
                .setGravity(position)
                .setOnToastListener(new XToast.OnToastListener() {
                    @Override
                    public void onShow(XToast<?> toast) {
                        if (listener != null) {
                            listener.onShow(toast);
                        }
                    }

                    @Override
                    public void onDismiss(XToast<?> toast) {
                        if (listener != null) {
                            listener.onDismiss(toast);
                        }

                        // 自身出队列及清除
                        Activity activity = (Activity) toast.getContext();
                        Queue<XToast<?>> toastQueue = mToastMap.get(activity);
                        if (toastQueue != null) {
                            toastQueue.poll();
                            showQueueToast(activity, toastQueue);
                        }
                    }
                });
        showToast(activity, toast);
    }

    @Override
    public void showCustomToastImmediately(Activity activity, int layoutResId, int position,
                                           int duration, OnGamerToastListener listener) {
        XToast<?> toast = new XToast<>(activity)
                .setDuration(duration)
                .setView(layoutResId)
                .setGravity(position)
                .setOnToastListener(new XToast.OnToastListener() {
                    @Override
                    public void onShow(XToast<?> toast) {
                        if (listener != null) {
                            listener.onShow(toast);
                        }
                    }

                    @Override
                    public void onDismiss(XToast<?> toast) {
                        if (listener != null) {
                            listener.onDismiss(toast);
                        }
                    }
                });
        toast.show();
    }

    @Override
    public void showCustomToastImmediately(Activity activity, View customView, int width,
                                           int height, int position, int duration,
                                           OnGamerToastListener listener) {
        XToast<?> toast = new XToast<>(activity)
                .setDuration(duration)
                .setView(customView)
                .setWidth(width)
                .setHeight(height)
                .setGravity(position)
                .setOnToastListener(new XToast.OnToastListener() {
                    @Override
                    public void onShow(XToast<?> toast) {
                        if (listener != null) {
                            listener.onShow(toast);
                        }
                    }

                    @Override
                    public void onDismiss(XToast<?> toast) {
                        if (listener != null) {
                            listener.onDismiss(toast);
                        }
                    }
                });
        toast.show();
    }

    @Override
    public void showToast(Activity activity, String text, int position, int duration, OnGamerToastListener listener) {
        XToast<?> toast = new XToast<>(activity)
                .setDuration(duration)
                .setView(R.layout.layout_gamer_toast)
                .setText(R.id.toast_content, text)
                .setGravity(position)
                .setYOffset(DisplayUtil.DP2PX(20))
                .setOnToastListener(new XToast.OnToastListener() {
                    @Override
                    public void onShow(XToast<?> toast) {
                        if (listener != null) {
                            listener.onShow(toast);
                        }
                    }

                    @Override
                    public void onDismiss(XToast<?> toast) {
                        if (listener != null) {
                            listener.onDismiss(toast);
                        }

                        // 自身出队列及清除
                        Activity activity = (Activity) toast.getContext();
                        Queue<XToast<?>> toastQueue = mToastMap.get(activity);
                        if (toastQueue != null) {
                            toastQueue.poll();
                            showQueueToast(activity, toastQueue);
                        }
                    }
                });

        showToast(activity, toast);
    }

    private void showToast(Activity activity, XToast<?> toast) {
        if (SystemUtil.isActivityAlive(activity)) {
            Queue<XToast<?>> toastQueue = mToastMap.get(activity);
            if (toastQueue == null) {
                toastQueue = new LinkedList<>();
                mToastMap.put(activity, toastQueue);
            }

            boolean showNow = toastQueue.isEmpty();
            toastQueue.add(toast);
            if (showNow) {
                showQueueToast(activity, toastQueue);
            }
        } else {
            // activity已失效，清除其Toast队列
            mToastMap.remove(activity);
        }
    }

    private void showQueueToast(Activity activity, Queue<XToast<?>> toastQueue) {
        if (!SystemUtil.isActivityAlive(activity)) {
            mToastMap.remove(activity);
            GULog.w(TAG, StringUtil.format("%s已被释放，删除所属Toast队列", activity));
            return;
        }
        GULog.w(TAG, StringUtil.format("%s下Toast队列长度：%d", activity, toastQueue.size()));
        XToast<?> peek = toastQueue.peek();
        if (peek != null) {
            peek.show();
        } else {
            GULog.i(TAG, "UiToast 队列已弹完！");
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mToastMap.remove(activity);
    }
}

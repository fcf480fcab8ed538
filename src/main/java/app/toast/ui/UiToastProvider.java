/*
 * Shows XToast popups for an Activity, keeping one FIFO queue per Activity so queued toasts appear
 * one after another instead of overlapping. The three queued show methods build a toast and hand
 * it to enqueueToast, which appends it and shows it only if the queue was empty. Each queued
 * toast's onDismiss polls the head and calls showFirstToast to show the next. The two Immediately
 * methods call show() directly and never touch the queues; onCreate must run before anything else,
 * and a queue is dropped once its Activity is destroyed or found not alive.
 */
package app.toast.ui;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class UiToastProvider implements IUiProvider {

    private final static String TAG = "UiToast";
    /**
     * Toast队列，先进先出，保证消息顺序出现，并且在回调中移除队首。
     */
    public Map<Activity, Queue<XToast<?>>> toastQueues;

    /**
     * Creates the queue map; every other method reads toastQueues, so calling any of them before
     * onCreate dereferences null.
     */
    @Override
    public void onCreate() {
        toastQueues = new ArrayMap<Activity, Queue<XToast<?>>>();
    }

    /**
     * Queued variant that inflates a layout resource. The caller's listener runs before the queue
     * advances, so its onDismiss sees the next toast not yet shown.
     */
    @Override
    public void showCustomToast(Activity context, int layoutResId, int gravity, int duration, @Nullable final OnGamerToastListener toastListener) {
        XToast toast = new XToast(context)
                .setDuration(duration)
                .setContentView(layoutResId)
                .setGravity(gravity)
                .setOnToastLifecycle(new XToast.OnLifecycle() {
                    @Override
                    public void onDismiss(XToast<?> toast) {
                        if (null != toastListener) {
                            toastListener.onDismiss(toast);
                        }

                        /**
                         * 当前的toast关闭后应该从消息列表中移除，显示下一条消息
                         */
                        Queue<XToast<?>> queue = toastQueues.get((Activity) toast.getContext());
                        // Null when the queue was already removed by onActivityDestroyed or a
                        // liveness check; then nothing further is shown.
                        if (null != queue) {
                            // The closing toast stayed at the head while visible, so poll removes
                            // exactly it and showFirstToast peeks the next. With [A, B], A's
                            // dismissal leaves [B] and shows B; B's dismissal leaves [] and only
                            // logs.
                            queue.poll();
                            showFirstToast((Activity) toast.getContext(), queue);
                        }
                    }

                    @Override
                    public void onShow(XToast<?> toast) {
                        if (null != toastListener) {
                            toastListener.onShow(toast);
                        }
                    }
                });
        enqueueToast(context, toast);
    }

    /**
     * Not queued: it shows at once, may overlap a queued toast, and its dismissal leaves every
     * queue unchanged.
     */
    @Override
    public void showCustomToastImmediately(Activity context, int layoutResId, int gravity, int duration, @Nullable final OnGamerToastListener toastListener) {
        XToast toast = new XToast(context)
                .setDuration(duration)
                .setContentView(layoutResId)
                .setGravity(gravity)
                .setOnToastLifecycle(new XToast.OnLifecycle() {
                    @Override
                    public void onDismiss(XToast<?> toast) {
                        if (null != toastListener) {
                            toastListener.onDismiss(toast);
                        }
                    }

                    @Override
                    public void onShow(XToast<?> toast) {
                        if (null != toastListener) {
                            toastListener.onShow(toast);
                        }
                    }
                });
        toast.show();
    }

    @Override
    public void showToast(Activity context, String text, int gravity, int duration) {
        // The four-argument form passes a null listener, which the lifecycle callbacks skip.
        showToast(context, text, gravity, duration, null);
    }

    /**
     * Uses the shared toast layout, with the text put into R.id.toast_content and a 20dp y offset,
     * then queues like the other queued variants.
     */
    @Override
    public void showToast(Activity context, String text, int gravity, int duration, final OnGamerToastListener toastListener) {
        XToast toast = new XToast(context)
                .setDuration(duration)
                .setContentView(R.layout.layout_gamer_toast)
                .setText(R.id.toast_content, text)
                .setGravity(gravity)
                .setYOffset(DisplayUtil.DP2PX(20))
                .setOnToastLifecycle(new XToast.OnLifecycle() {
                    @Override
                    public void onDismiss(XToast<?> toast) {
                        if (null != toastListener) {
                            toastListener.onDismiss(toast);
                        }

                        // This cast and the map lookup rely on the toast's context being the same
                        // Activity instance passed to enqueueToast, since that object is the map
                        // key.
                        Activity activity = (Activity) toast.getContext();
                        /**
                         * 当前的toast关闭后应该从消息列表中移除，显示下一条消息
                         */
                        Queue<XToast<?>> queue = toastQueues.get(activity);
                        if (null != queue) {
                            queue.poll();
                            showFirstToast(activity, queue);
                        }
                    }

                    @Override
                    public void onShow(XToast<?> toast) {
                        if (null != toastListener) {
                            toastListener.onShow(toast);
                        }
                    }
                });
        enqueueToast(context, toast);
    }

    /**
     * Queued variant taking a prebuilt view; unlike the layout-resource variant, it also applies
     * the 20dp y offset.
     */
    @Override
    public void showCustomToast(Activity context, @NonNull View rootView, int gravity, int duration, @Nullable final OnGamerToastListener toastListener) {
        XToast toast = new XToast<>(context)
                .setDuration(duration)
                .setContentView(rootView)
                .setGravity(gravity)
                .setYOffset(DisplayUtil.DP2PX(20))
                .setOnToastLifecycle(new XToast.OnLifecycle() {
                    @Override
                    public void onDismiss(XToast<?> toast) {
                        if (null != toastListener) {
                            toastListener.onDismiss(toast);
                        }

                        Activity context = (Activity) toast.getContext();

                        /**
                         * 当前的toast关闭后应该从消息列表中移除，显示下一条消息
                         */
                        Queue<XToast<?>> queue = toastQueues.get(context);
                        if (null != queue) {
                            queue.poll();
                            showFirstToast(context, queue);
                        }
                    }

                    @Override
                    public void onShow(XToast<?> toast) {
                        if (null != toastListener) {
                            toastListener.onShow(toast);
                        }
                    }
                });

        enqueueToast(context, toast);
    }

    /**
     * Unqueued like the other Immediately method, but also sets an explicit width and height.
     */
    @Override
    public void showCustomToastImmediately(Activity context, @NonNull View customView, int width, int height, int gravity, int duration, @Nullable final OnGamerToastListener toastListener) {
        XToast toast = new XToast(context)
                .setDuration(duration)
                .setContentView(customView)
                .setWidth(width)
                .setHeight(height)
                .setGravity(gravity)
                .setOnToastLifecycle(new XToast.OnLifecycle() {
                    @Override
                    public void onDismiss(XToast<?> toast) {
                        if (null != toastListener) {
                            toastListener.onDismiss(toast);
                        }
                    }

                    @Override
                    public void onShow(XToast<?> toast) {
                        if (null != toastListener) {
                            toastListener.onShow(toast);
                        }
                    }
                });
        toast.show();
    }

    /**
     * Appends a toast to its Activity's queue, creating the queue on first use; the queue holds
     * the toast until that toast's onDismiss polls it.
     */
    public final void enqueueToast(Activity context, XToast<?> toast) {
        if (SystemUtil.isActivityAlive(context)) {
            /**
             * 队列中的toast在onDismiss中移除
             */
            Queue<XToast<?>> queue = toastQueues.get(context);
            if (null == queue) {
                queue = new LinkedList<>();
                toastQueues.put(context, queue);
            }

            /**
             * 判断队列是否为空，不为空时则只添加，不删除
             */
            boolean isEmpty = queue.isEmpty();
            queue.add(toast);

            /**
             * 队列为空时则显示消息，并不移除
             */
            if (isEmpty) {
                showFirstToast(context, queue);
            }

        } else {
            // A dead Activity gets no toast, and its queue, if any, is dropped so it no longer
            // stays a map key.
            toastQueues.remove(context);
        }
    }

    /**
     * 显示队首的toast，不移除元素
     */
    public final void showFirstToast(Activity context, Queue<XToast<?>> toastQueue) {
        // Liveness is checked again because this also runs from onDismiss, possibly after the
        // Activity finished; the queue is then dropped instead of showing.
        if (!SystemUtil.isActivityAlive(context)) {
            toastQueues.remove(context);
            GULog.w(TAG, StringUtil.format("%s已被释放，删除所属Toast队列", context));
        } else {
            GULog.w(TAG, StringUtil.format("%s下Toast队列长度：%d", context, toastQueue.size()));
            // peek leaves the toast at the head, where its own onDismiss later removes it; an
            // empty queue only logs.
            XToast toast = toastQueue.peek();
            if (null != toast) {
                toast.show();
            } else {
                GULog.i(TAG, "UiToast 队列已弹完！");
            }
        }
    }

    /**
     * Drops the Activity's queue, so a queued toast dismissed afterwards finds no queue and shows
     * nothing further.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        toastQueues.remove(activity);
    }

}

/*
 * Asks the user, in a small two-button dialog, whether an ad click may go on to open another app,
 * and turns the answer into a yes or no for a waiting background thread. confirmJumpIntercept is
 * the entry point: it checks a settings switch, the current thread and the click info, then posts
 * showDialog to the main thread and blocks on a latch until a ResultCallback fires. showDialog
 * builds the content with createView first, because createView creates the ViewClickListener that
 * showDialog then links to the dialog. Both the button listener and the dialog's dismiss listener
 * report through the same callback, and only the first report is counted.
 */
package com.qq.e.comm.plugin.base.ad.clickcomponent.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.AudioUtil;
import com.qq.e.comm.plugin.util.ClickStatUtils;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.util.GDTLogger;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DirectLauncherConfirm {
    /**
     * Box size in pixels, set once by initParams from the constructor; both stay 0 when the
     * computed width is not positive.
     */
    private int formWidth;
    private int formHeight;

    private final Context context;

    private final ResultCallback resultCallback;
    /**
     * Replaced on every createView call; showDialog fills in its dialog reference afterwards, so
     * it is null until createView has run.
     */
    private ViewClickListener clickListener;


    public DirectLauncherConfirm(Context context, ResultCallback resultCallback) {
        this.context = context;
        this.resultCallback = resultCallback;

        initParams();
    }

    /**
     * One instance is shared by both buttons, and the button's Integer tag picks the answer.
     * Callback and dialog are held only through weak references.
     */
    public static class ViewClickListener implements View.OnClickListener {
        private final WeakReference<ResultCallback> callback;
        private WeakReference<Dialog> dialog;

        public ViewClickListener(WeakReference<ResultCallback> callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            ResultCallback resultCallback = callback != null ? callback.get() : null;

            if (v == null) {
                GDTLogger.e("DirectLauncherConfirmUtil [ViewClickListener] view is null");
                return;
            }
            // Only tag 2 means allow; tag 1 on the cancel button, any other value or a missing tag
            // all yield false.
            boolean allowed = (v.getTag() instanceof Integer) && (Integer) v.getTag() == 2;

            GDTLogger.i("DirectLauncherConfirmUtil [ViewClickListener] listener:" + (resultCallback != null) + ",allowed:" + allowed);
            // The result is sent before the dialog closes, so the dismiss listener's later false
            // comes second and is dropped by the first-result guard in confirmJumpIntercept's
            // callback.
            if (resultCallback != null) {
                resultCallback.onResult(allowed);
            }
            Dialog dialog = this.dialog != null ? this.dialog.get() : null;

            try {
                if (dialog == null) {
                    GDTLogger.e("DirectLauncherConfirmUtil [ViewClickListener] dialog is null");
                    return;
                }
                dialog.setCancelable(true);
                // Cancelling also dismisses the dialog, which fires the OnDismissListener set in
                // showDialog.
                dialog.cancel();
            } catch (Throwable t) {
                GDTLogger.e("DirectLauncherConfirmUtil [ViewClickListener]", t);
            }
        }
    }

    /**
     * Returns null when there is no context; otherwise a full-size container with the rounded box
     * centered in it at formWidth by formHeight. The box stacks a 101 dp message area, a thin
     * divider and a 52 dp button row, with colors picked from the dark-mode flag read once here.
     */
    private View createView() {
        if (context == null) {
            GDTLogger.e("DirectLauncherConfirmUtil [creteView] mContext is null");
            return null;
        }
        boolean isDark = AudioUtil.isDarkMode();

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // 添加提示文本
        TextView textView = new TextView(context);
        textView.setText("可能离开微信，打开第三方应用");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(Color.parseColor(isDark ? "#CCFFFFFF" : "#1A1A1A"));
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER;
        textView.setLayoutParams(textParams);


        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.addView(textView);
        linearLayout.addView(frameLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 101)));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor(isDark ? "#1AFFFFFF" : "#19000000"));
        // Half of one dp in pixels, rounded down by the shift; for example 3 px becomes 1 px. Also
        // used as the width of the vertical line between the buttons.
        int dividerHeight = DensityUtil.dp2px(context, 1) >> 1;
        linearLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight));

        // 添加LinearLayout到弹窗
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setGravity(Gravity.END);
        buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 52)));
        linearLayout.addView(buttonLayout);

        // Must exist before the buttons take it as their listener; showDialog relies on this field
        // once createView returns non-null.
        clickListener = new ViewClickListener(new WeakReference<>(resultCallback));

        Button btnCancel = new Button(context);
        btnCancel.setText("取消");
        btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        btnCancel.setTextColor(Color.parseColor(isDark ? "#CCFFFFFF" : "#1A1A1A"));
        btnCancel.setBackgroundColor(Color.TRANSPARENT);
        btnCancel.setOnClickListener(clickListener);

        btnCancel.setTag(1);
        // Zero width with weight 1 on each button splits the row evenly between them, less the
        // divider line.
        LinearLayout.LayoutParams btnParams1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        btnParams1.weight = 1;
        btnCancel.setLayoutParams(btnParams1);

        buttonLayout.addView(btnCancel);

        View line1 = new View(context);
        line1.setBackgroundColor(Color.parseColor(isDark ? "#1AFFFFFF" : "#19000000"));
        buttonLayout.addView(line1, new LinearLayout.LayoutParams(dividerHeight, ViewGroup.LayoutParams.MATCH_PARENT));

        Button btnConfirm = new Button(context);
        btnConfirm.setText("允许");
        btnConfirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        btnConfirm.setTextColor(Color.parseColor(isDark ? "#7D90A9" : "#576b95"));
        btnConfirm.setBackgroundColor(Color.TRANSPARENT);
        btnConfirm.setOnClickListener(clickListener);
        btnConfirm.setTag(2);
        LinearLayout.LayoutParams btnParams2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        btnParams2.weight = 1;
        btnConfirm.setLayoutParams(btnParams2);

        buttonLayout.addView(btnConfirm);

        // 设置圆角
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // setBackground only exists from API 16, so on older versions the box gets no
            // background drawable at all.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            if (isDark) {
                gradientDrawable.setColor(Color.parseColor("#2C2C2C"));
            } else {
                gradientDrawable.setColor(Color.WHITE);
            }
            gradientDrawable.setCornerRadius(DensityUtil.dp2px(context, 6));
            linearLayout.setBackground(gradientDrawable);
        }
        // 设置字体
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The weight-based Typeface.create overload exists only from API 28; weight 600 is
            // semi-bold and is applied to the message and both buttons.
            Typeface typeface = Typeface.create(Typeface.DEFAULT, 600, false);
            btnConfirm.setTypeface(typeface);
            btnCancel.setTypeface(typeface);
            textView.setTypeface(typeface);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        FrameLayout container = new FrameLayout(context);
        container.setLayoutParams(layoutParams);
        container.addView(linearLayout, new FrameLayout.LayoutParams(getFormWidth(), getFormHeight(), Gravity.CENTER));

        return container;
    }

    private int getFormWidth() {
        return formWidth;
    }

    private int getFormHeight() {
        return formHeight;
    }

    /**
     * Height is 0.508 of width, truncated: a width of 600 gives 304. The constructor calls this,
     * so createView always sees the result.
     */
    public void initParams() {
        formWidth = DensityUtil.computeWidth(context, 81333);
        if (formWidth <= 0) {
            GDTLogger.e("DirectLauncherConfirmUtil [initParams] formWidth error:" + formWidth);
            return;
        }
        formHeight = (int) (formWidth * 0.508);
    }

    /**
     * Shows the prompt as a sub-panel of the window that holds dialogView, so that view must
     * already be attached to a window. Returns false without showing when an input, the built
     * view, the dialog window or the view's window token is missing. The context parameter is only
     * null-checked; the Dialog uses the context given to the constructor.
     */
    public boolean showDialog(Context context, View dialogView) {
        if (context == null || dialogView == null) {
            GDTLogger.e("[showDialog] param is invalid");
            return false;
        }
        View view = createView();
        if (view == null) {
            GDTLogger.e("[showDialog] param is invalid");
            return false;
        }
        Dialog dialog = new Dialog(this.context);
        // createView has just replaced clickListener, so this links both buttons to this dialog
        // for closing.
        clickListener.dialog = new WeakReference<>(dialog);
        // Any dismissal reports false; the callback's guard keeps an earlier button result from
        // being overwritten.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (resultCallback != null) {
                    resultCallback.onResult(false);
                }
            }
        });
        Window window = dialog.getWindow();
        IBinder token = dialogView.getWindowToken();

        if (window == null || token == null) {
            GDTLogger.e(" [showDialog] window is invalid");
            return false;
        }

        // Android requires requestFeature before setContentView, so this order must stay.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(window.getAttributes());
        // The sub-panel type plus the click view's token attach the dialog to that view's window;
        // full-screen size lets the container center the box, with a 0.5 dim amount.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
        params.token = token;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER_VERTICAL;
        params.dimAmount = 0.5f;
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.TRANSPARENT);
        // Transparent window background so only the rounded box is drawn.
        window.setBackgroundDrawable(gradientDrawable);
        window.setAttributes(params);
        // The dialog window takes no input focus, so key events such as back go to the window
        // behind it.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.show();

        return true;
    }

    /**
     * Receives true for allow and false for deny or dismissal; one dialog can trigger it more than
     * once.
     */
    public interface ResultCallback {
        void onResult(boolean allowed);
    }

    /**
     * 返回{@code true}表示用户取消跳转，{@code false}表示继续跳转
     */
    public static boolean confirmJumpIntercept(ClickInfo clickInfo, Context context) {
        // Blocks the calling thread until the user answers, so it refuses to run on the main
        // thread, which must stay free to show the dialog. Every early exit returns false and lets
        // the jump go on.
        if (!SettingsManager.isSwitchOn("directNodeInterceptDiloag", 1, 1)) {
            GDTLogger.i("[userCancelJump] switch not open");
            return false;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            GDTLogger.i("[userCancelJump] main thread");
            return false;
        }

        // 触发点击的视图
        final Object clickView = clickInfo != null && clickInfo.getClickSource() != null ? clickInfo.getClickSource().getView() : null;

        // The click's source view supplies the window token for the dialog; without a View the
        // dialog has nothing to attach to. A null clickInfo also ends here, since clickView is
        // then null.
        if (!(clickView instanceof View)) {
            GDTLogger.i("[userCancelJump] can't show dialog");
            return false;
        }
        if (clickInfo == null || !clickInfo.isConfirmDialogEnabled()) {
            GDTLogger.i("[userCancelJump] not use dialog");
            return false;
        }
        GDTLogger.i("[userCancelJump] start dialog");
        // One count: the first result or a failed show releases the waiting thread. allowed starts
        // false, so a show that fails or throws leaves it false and the method returns true.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final AtomicBoolean allowed = new AtomicBoolean(false);
        final StatParams statParams = ClickStatUtils.createStatParams(clickInfo, false);
        StatTracer.trackEvent(4002007, 0, statParams);

        final DirectLauncherConfirm.ResultCallback resultCallback = new DirectLauncherConfirm.ResultCallback() {
            @Override
            public void onResult(boolean result) {
                // Only the first call counts; later ones, such as the dismiss listener's false
                // after a button press, return here.
                if (countDownLatch.getCount() == 0) {
                    return;
                }
                allowed.set(result);
                if (result) {
                    StatTracer.trackEvent(4002009, 0, statParams);
                } else {
                    StatTracer.trackEvent(4002017, 0, statParams);
                }
                countDownLatch.countDown();
            }
        };
        final DirectLauncherConfirm confirm = new DirectLauncherConfirm(context, resultCallback);
        // Views are built and shown on the main thread; both failure paths count down so await is
        // not left waiting for a dialog that was never shown.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!confirm.showDialog(context, (View) clickView)) {
                        countDownLatch.countDown();
                    }
                } catch (Throwable t) {
                    GDTLogger.e("[userCancelJump]", t);
                    countDownLatch.countDown();
                }
            }
        });
        try {
            // No timeout: waits until a button is tapped or the dialog is dismissed. An interrupt
            // is only logged, and allowed is then read as it stands.
            countDownLatch.await();
        } catch (Throwable t) {
            GDTLogger.e("[userCancelJump]", t);
        }
        // reset
        clickInfo.setConfirmDialogEnabled(false);

        // The flag reset just above makes later calls with this click info skip the dialog.
        // Example: tapping cancel sets allowed to false, so this returns true.
        return !allowed.get();
    }

}

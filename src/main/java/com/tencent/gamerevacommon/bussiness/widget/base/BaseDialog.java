/*
 * Base for full-screen dialogs whose layout is supplied by subclasses through getLayoutId. Both
 * constructors store the context and run init. init sets the content view, blocks cancelling by
 * back key or outside touch, and stretches the window to full screen. show does nothing while the
 * owning activity is finishing.
 */
package com.tencent.gamerevacommon.bussiness.widget.base;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.qqlive.module.videoreport.inject.dialog.ReportDialog;

public abstract class BaseDialog extends ReportDialog {
    private static final String TAG = BaseDialog.class.getSimpleName();

    protected Context mContext;

    public BaseDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        init();
    }

    @CallSuper
    protected void init() {
        // init runs inside the base constructor, so a subclass's getLayoutId is called before that
        // subclass's own fields are initialised, and it must not depend on them.
        final int layoutId = getLayoutId();
        if (layoutId == 0) {
            // A layout id of 0 means the subclass supplied no layout, so construction fails with
            // this exception.
            throw new IllegalArgumentException("no layout id !");
        }
        UfoLog.d(TAG, "UfoTvDialog/init: getlayoutid = " + layoutId);
        setContentView(layoutId);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        UfoLog.d(TAG, "UfoTvDialog/init: OK");

        // The window may be null, so the full-screen flag and the match-parent size are applied
        // only when one exists.
        if (null != getWindow()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(params);
        }
    }

    protected abstract int getLayoutId();

    @Override
    public void show() {
        // Showing is skipped for a finishing activity. A context that is not an Activity always
        // reaches super.show.
        if (this.mContext instanceof Activity && ((Activity) this.mContext).isFinishing()) {
            return;
        }
        super.show();
    }
}

/*
 * Base class for full-screen dialogs that cannot be cancelled. Each constructor calls init, which
 * inflates the subclass's layout, blocks both touch-outside and back-key cancelling, and stretches
 * the window to match its parent. show does nothing when the owning Activity is finishing.
 */
package com.tencent.gamereva.xdance_ui.xdanceguide;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import com.tencent.gamereva.xdance_ui.R;

/**
 * 通用Dialog基类
 */

public abstract class XdanceBaseDialog extends Dialog {
    private static final String TAG = XdanceBaseDialog.class.getSimpleName();

    public Context mContext;

    /**
     * 设置内容布局id
     *
     * @return ：布局Id
     */
    public abstract int getLayoutId();

    public XdanceBaseDialog(Context context) {
        super(context, R.style.XdanceDialog);
        this.mContext = context;
        // init runs inside this constructor, before any subclass field initializers, so
        // getLayoutId must not depend on subclass fields.
        init();
    }


    public XdanceBaseDialog(Context context, int style) {
        super(context, style);
        this.mContext = context;
        init();
    }

    public void init() {
        // A layout id of 0 throws IllegalArgumentException during construction.
        if (getLayoutId() == 0) {
            throw new IllegalArgumentException("no layout id !");
        }
        setContentView(getLayoutId());
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        if (getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(attributes);
        }
    }

    @Override
    public void show() {
        // Skips showing when the context is an Activity that is already finishing; other contexts
        // always show.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        super.show();
    }
}

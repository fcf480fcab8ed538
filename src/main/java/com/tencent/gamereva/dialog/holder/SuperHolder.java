/*
 * Base for these dialogs: it builds rootView from the subclass layout, then lets the subclass look
 * up its views.
 */
package com.tencent.gamereva.dialog.holder;

import android.content.Context;
import android.view.View;

import com.tencent.gamereva.dialog.bean.BuildBean;
import com.tencent.gamermm.ui.widget.dialog.SafeDialog;

public abstract class SuperHolder extends SafeDialog {
    public View rootView;

    public SuperHolder(Context context) {
        super(context);
        // setLayoutRes and findViews run inside this constructor, before subclass field
        // initializers, so a subclass field with an explicit initializer would overwrite what
        // findViews assigned.
        rootView = View.inflate(context, setLayoutRes(), null);
        findViews();
    }

    protected abstract int setLayoutRes();

    protected abstract void findViews();

    public abstract void assingDatasAndEvents(Context mContext, BuildBean bean);


}

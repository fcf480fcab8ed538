/*
 * A full-screen tip dialog with one main button whose click is forwarded to a ClickListener. The
 * Builder only collects a context and a listener and hands itself to the matching constructor.
 * onCreate inflates the layout, stretches the window and wires the button, and show() wraps the
 * platform show with window calls that hide the navigation bar.
 */
package com.tencent.gamermm.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.tencent.mirora.R;

import app.ui.system.WindowUtils;
import app.text.span.GamerViewHolder;

public class FocusGameBindingTipsDialog extends Dialog {

    /**
     * Static accessor the anonymous click handler uses to read the listener at click time, so a
     * listener set after onCreate is still honoured.
     */
    public static ClickListener listenerOf(FocusGameBindingTipsDialog o) {
        return o.listener;
    }

    public interface ClickListener {
        void onAction(FocusGameBindingTipsDialog dialog, Object data);
    }

    public static class Builder {

        public Context context;
        public ClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public FocusGameBindingTipsDialog build() {
            return new FocusGameBindingTipsDialog(this);
        }

        public Builder setListener(ClickListener listener) {
            this.listener = listener;
            return this;
        }
    }

    public GamerViewHolder viewHelper;
    public ClickListener listener;

    public FocusGameBindingTipsDialog(@NonNull Context context) {
        super(context, R.style.GamerFullScreenDialog);
    }

    public FocusGameBindingTipsDialog(Builder builder) {
        this(builder.context);
        setListener(builder.listener);
    }

    /**
     * Created on first call from the window's content root and cached, so later lookups go through
     * the same holder.
     */
    public GamerViewHolder getViewHelper() {
        if (viewHelper == null) {
            viewHelper = GamerViewHolder.create(findViewById(android.R.id.content));
        }
        return viewHelper;
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_focus_game_bind_tips);

        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setWindowAnimations(R.style.GamerFullScreenDialogAnim);
        }

        // Null-checks the listener and passes null as data; the dialog stays open unless the
        // listener dismisses it.
        getViewHelper().setOnClickListener(R.id.main_button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenerOf(FocusGameBindingTipsDialog.this) != null) {
                    listenerOf(FocusGameBindingTipsDialog.this).onAction(FocusGameBindingTipsDialog.this, null);
                }
            }
        });
    }

    @Override
    public void show() {
        // Order matters: the window is marked not focusable before super.show(), and the flag is
        // cleared only after the navigation bar is hidden.
        Window window = getWindow();
        WindowUtils.setNotFocusable(window);

        super.show();

        WindowUtils.hideNavigationBar(window);
        WindowUtils.clearNotFocusable(window);
    }
}

/*
 * Shows a full-screen tips dialog with one main button and reports taps on it to a listener. The
 * Builder stores a context and a listener, and build() passes itself to a private constructor that
 * creates the dialog and copies the listener. onCreate inflates the layout, stretches the window
 * to fill the screen, and wires the button through the lazily made ViewHolder. The dialog never
 * dismisses itself when the button is tapped; the listener must call dismiss, as the gift dialog's
 * tips icon does.
 */
package com.tencent.xfcg.biz.ui.config.benefit;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.tencent.xfcg.biz.R;
import com.tencent.xfcg.biz.util.NavigationBarUtil;
import com.tencent.xfcg.biz.util.ui.ViewHolder;

public class FocusGameBindingTipsDialog extends Dialog {
    private ViewHolder mViewHolder;
    private OnButtonClickListener mButtonListener;

    public FocusGameBindingTipsDialog(Context context) {
        super(context, R.style.GamerFullScreenDialog);
    }

    private FocusGameBindingTipsDialog(Builder builder){
        this(builder.context);
        setButtonClickListener(builder.buttonListener);
    }

    public void setButtonClickListener(OnButtonClickListener buttonClickListener) {
        this.mButtonListener = buttonClickListener;
    }

    /**
     * The holder is built on the first call from the content root and reused afterwards; onCreate
     * calls it only after setContentView, so it wraps the inflated layout.
     */
    protected ViewHolder VH() {
        if (mViewHolder == null) {
            mViewHolder = new ViewHolder(findViewById(android.R.id.content));
        }
        return mViewHolder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_focus_game_bind_tips);
        Window window = getWindow();
        if (null != window) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setWindowAnimations(R.style.GamerFullScreenDialogAnim);
        }

        VH().setOnClickListener(R.id.main_button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mButtonListener != null) {
                    // The data argument is always null here, and the listener decides whether to
                    // dismiss.
                    mButtonListener.onButtonClick(FocusGameBindingTipsDialog.this, null);
                }
            }
        });
    }

    @Override
    public void show() {
        Window window = getWindow();
        // The flag helpers bracket super.show(): focusNotAle runs before the window is shown, then
        // hideNavigationBar and clearFocusNotAle run after it.
        NavigationBarUtil.focusNotAle(window);

        super.show();

        NavigationBarUtil.hideNavigationBar(window);
        NavigationBarUtil.clearFocusNotAle(window);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface OnButtonClickListener{
        void onButtonClick(FocusGameBindingTipsDialog dialog, Object data);
    }

    public static class Builder{
        Context context;
        OnButtonClickListener buttonListener;


        public Builder(Context context) {
            this.context = context;
        }

        public Builder setButtonClick(OnButtonClickListener listener){
            this.buttonListener = listener;
            return this;
        }

        public FocusGameBindingTipsDialog build(){
            return new FocusGameBindingTipsDialog(this);
        }
    }
}

/*
 * Shows a full-screen confirm dialog with a title, a description, optional detail text, a sure
 * button and a copy area, where the visible parts depend on a mode number. ConfirmDialogBuilder
 * takes the context and mode up front, collects the rest, and build() passes itself to the
 * constructor that copies every value into fields. onCreate inflates the layout, optionally
 * resizes its root to a height given in dp, stretches the window to fill the screen, then binds
 * text, clicks and visibility through a cached GamerViewHolder. The mode-dependent setGone calls
 * run last, after the text- and listener-based ones.
 */
package com.tencent.gamermm.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;

import app.text.span.GamerViewHolder;
import app.ui.system.WindowUtils;

public class GameConfirmDialog extends Dialog {

    private ConfirmClickListener sureListener, copyListener;
    private GamerViewHolder viewHelper;
    private String sureText;
    private CharSequence detailDesc;
    private String title;
    private String descText;
    private Context context;
    private int height;
    private int mode;

    public static class ConfirmDialogBuilder {

        String descText;
        String title;
        CharSequence detailDesc;
        String sureText;
        ConfirmClickListener sureListener;
        ConfirmClickListener copyListener;
        Context context;
        int height;
        int mode;

        /**
         * The mode must be given here; onCreate compares it only with 1 and 2, so any other value
         * makes every mode-specific setGone call receive false.
         */
        public ConfirmDialogBuilder(Context context, int mode) {
            this.context = context;
            this.mode = mode;
        }

        public ConfirmDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ConfirmDialogBuilder setDesc(String desc) {
            this.descText = desc;
            return this;
        }

        public ConfirmDialogBuilder setSureButton(String sureText, ConfirmClickListener listener) {
            this.sureText = sureText;
            sureListener = listener;
            return this;
        }

        /**
         * Height in dp; the default 0, kept when this is never called, leaves the layout's own
         * height in place.
         */
        public ConfirmDialogBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public ConfirmDialogBuilder setCopyListener(ConfirmClickListener copyListener) {
            this.copyListener = copyListener;
            return this;
        }

        public ConfirmDialogBuilder setDetailDesc(CharSequence text) {
            this.detailDesc = text;
            return this;
        }

        public GameConfirmDialog build() {
            return new GameConfirmDialog(this);
        }
    }

    @NonNull
    public GamerViewHolder getViewHelper() {
        // The holder is created on the first call and cached, so later calls reuse the same
        // instance.
        if (viewHelper == null) {
            viewHelper = GamerViewHolder.create(findViewById(android.R.id.content));
        }
        return viewHelper;
    }

    public void setSureListener(ConfirmClickListener listener) {
        sureListener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public GameConfirmDialog(@NonNull Context context) {
        super(context, R.style.GamerFullScreenDialog);
    }

    /**
     * Copies the builder's values once; later changes to the builder do not reach this dialog.
     */
    public GameConfirmDialog(ConfirmDialogBuilder builder) {
        this(builder.context);
        setSureListener(builder.sureListener);
        sureText = builder.sureText;
        title = builder.title;
        detailDesc = builder.detailDesc;
        descText = builder.descText;
        context = builder.context;
        height = builder.height;
        mode = builder.mode;
        copyListener = builder.copyListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_button_confirm_common);

        // 0 means no override; otherwise the dp value goes through DisplayUtil.dip2px and into
        // home_layout's params, which are set back with setLayoutParams so the view picks up the
        // new height.
        if (height != 0) {
            ViewGroup.LayoutParams params = getViewHelper().getView(R.id.home_layout).getLayoutParams();
            params.height = DisplayUtil.dip2px(getContext(), height);
            getViewHelper().getView(R.id.home_layout).setLayoutParams(params);
        }

        // getWindow can return null, hence the check; when present the window is stretched to
        // MATCH_PARENT in both directions and given the full-screen animation style.
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setWindowAnimations(R.style.GamerFullScreenDialogAnim);
        }

        getViewHelper().
                setText(R.id.main_title, title)
                .setText(R.id.common_desc, descText)
                .setGone(R.id.common_desc, !TextUtils.isEmpty(descText))
                .setText(R.id.sure_button, sureText)
                .setText(R.id.detail_desc, detailDesc)
                .setGone(R.id.detail_desc,!TextUtils.isEmpty(detailDesc))
                .setOnClickListener(R.id.sure_button, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Neither the sure button nor the copy area dismisses the dialog; each
                        // forwards to its listener with this dialog and a null button argument.
                        if (sureListener != null) {
                            sureListener.onButtonClick(GameConfirmDialog.this, null);
                        }
                    }
                }).setOnClickListener(R.id.layout_copy, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (copyListener != null) {
                            copyListener.onButtonClick(GameConfirmDialog.this, null);
                        }
                    }
                })
                .setGone(R.id.layout_copy, copyListener != null);

        // These calls come after the chain above, so layout_copy and detail_desc get a second
        // setGone call after their listener- and text-based ones. Example: mode 1 passes true for
        // layout_copy and detail_desc and false for the two phone tips and the top tip layout;
        // mode 2 does the reverse.
        getViewHelper().
                setGone(R.id.layout_copy, mode == 1)
                .setGone(R.id.detail_desc, mode == 1)
                .setGone(R.id.phone_tip1, mode == 2)
                .setGone(R.id.phone_tip2, mode == 2)
                .setGone(R.id.top_tip_layout, mode == 2);
    }

    @Override
    public void show() {
        // Focus is turned off before super.show() and restored only after hideNavigationBar, so
        // the window is shown while unfocusable.
        Window window = getWindow();
        WindowUtils.setNotFocusable(window);
        super.show();
        WindowUtils.hideNavigationBar(window);
        WindowUtils.clearNotFocusable(window);
    }

    /**
     * Callback shared by the sure button and the copy area; this class always passes null as the
     * button argument.
     */
    public interface ConfirmClickListener {
        void onButtonClick(GameConfirmDialog dialog, Object button);
    }
}

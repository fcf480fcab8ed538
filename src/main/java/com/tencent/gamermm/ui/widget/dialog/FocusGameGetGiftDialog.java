/*
 * A full-screen gift-claim dialog filled from a Builder: the Builder collects texts, an icon URL,
 * a button state and two listeners, the Builder constructor copies them into fields, and onCreate
 * renders them. The button state string both picks the main button style and becomes its label.
 * Main-button and role clicks go to the stored listeners, the close view dismisses, and the tips
 * icon opens a FocusGameBindingTipsDialog.
 */
package com.tencent.gamermm.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.ui.button.GUThemeButton;

import app.ui.system.WindowUtils;
import app.text.span.GamerViewHolder;

public class FocusGameGetGiftDialog extends Dialog {

    /**
     * Static accessors the anonymous click handlers use, so listeners are read when a click
     * happens rather than when onCreate runs.
     */
    public static ClickListener mainButtonListenerOf(FocusGameGetGiftDialog o) {
        return o.mainButtonListener;
    }

    public static ClickListener bindRoleListenerOf(FocusGameGetGiftDialog o) {
        return o.bindRoleListener;
    }

    public interface ClickListener {
        void onAction(FocusGameGetGiftDialog dialog, Object data);
    }

    /**
     * Has no setters for subtitleText or hideSubtitle, so a dialog built from it keeps them null
     * and false.
     */
    public static class Builder {

        public Context context;

        public ClickListener mainListener;
        public ClickListener bindRoleListener;
        public String buttonState;
        public String title;
        public String iconUrl;
        public String subtitleText;
        public String contentText;
        public String descText;
        public String roleName;

        public boolean hideSubtitle;
        public boolean showCancel;
        public boolean highlighted;

        public Builder(Context context) {
            this.context = context;
        }

        public FocusGameGetGiftDialog build() {
            return new FocusGameGetGiftDialog(this);
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setDescText(String descText) {
            this.descText = descText;
            return this;
        }

        public Builder setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        /**
         * The state string and the main button listener are set together; the string later chooses
         * the button style in onCreate and becomes the button text.
         */
        public Builder setButtonState(String buttonState, ClickListener listener) {
            this.buttonState = buttonState;
            this.mainListener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setBindRoleListener(ClickListener l) {
            this.bindRoleListener = l;
            return this;
        }

        public Builder setRoleName(String roleName) {
            this.roleName = roleName;
            return this;
        }

        public Builder setShowCancel(boolean showCancel) {
            this.showCancel = showCancel;
            return this;
        }

        public Builder setHighlighted(boolean highlighted) {
            this.highlighted = highlighted;
            return this;
        }
    }

    public GamerViewHolder viewHelper;

    public ClickListener mainButtonListener;
    public ClickListener bindRoleListener;

    public String buttonState;
    public String title;
    public String iconUrl;
    public String subtitleText;
    public String contentText;
    public String descText;
    public String roleName;

    public boolean hideSubtitle;
    public boolean showCancel;
    public boolean highlighted;

    /**
     * Assigned only by the Builder constructor; it is the context handed to the icon loader in
     * onCreate.
     */
    public Context context;

    public FocusGameGetGiftDialog(@NonNull Context context) {
        super(context, R.style.GamerFullScreenDialog);
    }

    /**
     * Chains to the plain constructor for the full-screen style, then copies every Builder field
     * once, so Builder changes made after build() do not reach the dialog.
     */
    public FocusGameGetGiftDialog(Builder builder) {
        this(builder.context);
        setMainButtonListener(builder.mainListener);
        setBindRoleListener(builder.bindRoleListener);
        this.buttonState = builder.buttonState;
        this.title = builder.title;
        this.iconUrl = builder.iconUrl;
        this.subtitleText = builder.subtitleText;
        this.contentText = builder.contentText;
        this.descText = builder.descText;
        this.roleName = builder.roleName;
        this.hideSubtitle = builder.hideSubtitle;
        this.showCancel = builder.showCancel;
        this.highlighted = builder.highlighted;
        this.context = builder.context;
    }

    public GamerViewHolder getViewHelper() {
        if (viewHelper == null) {
            viewHelper = GamerViewHolder.create(findViewById(android.R.id.content));
        }
        return viewHelper;
    }

    public void setMainButtonListener(ClickListener mainButtonListener) {
        this.mainButtonListener = mainButtonListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setBindRoleListener(ClickListener listener) {
        this.bindRoleListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_focus_game_get_gift);

        // Only the size is forced to full screen here; unlike the tips dialog, no window animation
        // is set.
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // The main_button view in the layout must be a GUThemeButton, otherwise this cast throws
        // ClassCastException.
        GUThemeButton bt = (GUThemeButton)getViewHelper().getView(R.id.main_button);

        // A null or other buttonState leaves the button style unchanged. When highlighted, "领取"
        // uses style 16 instead of 3, and "已领取" or "未达标" use 17 instead of 14.
        switch (buttonState == null ? "" : buttonState){
            case "领取":
                bt.setButtonStyle(highlighted ? 16 : 3);
                break;
            case "已领取":
            case "未达标":
                bt.setButtonStyle(highlighted ? 17 : 14);
                break;
        }


        // gift_subtitle and gift_content receive opposite hideSubtitle flags, so they always end
        // in opposite visibility. The tips text depends on roleName: null or empty gives
        // "尚未绑定游戏角色", while roleName "R1" gives "领取角色 ：R1", and the tips_icon flag follows the
        // same emptiness test.
        getViewHelper().setText(R.id.main_title, title)
                .loadImageWithRounding(context, R.id.gift_icon, iconUrl, 22, 15, R.mipmap.img_my_test_empty)
                .setText(R.id.gift_subtitle, subtitleText)
                .setText(R.id.gift_content, contentText)
                .setGone(R.id.gift_subtitle, hideSubtitle)
                .setGone(R.id.gift_content, !hideSubtitle)
                .setText(R.id.gift_desc, descText)
                .setText(R.id.main_button, buttonState)
                .setText(R.id.tips_content, StringUtil.isEmpty(roleName) ? "尚未绑定游戏角色" : ("领取角色 ："+ roleName))
                .setGone(R.id.tips_icon,StringUtil.isEmpty(roleName))
                .setOnClickListener(R.id.main_button, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Forwards with null data and does not dismiss, so closing the dialog
                        // after a claim is up to the listener.
                        if (mainButtonListenerOf(FocusGameGetGiftDialog.this) != null) {
                            mainButtonListenerOf(FocusGameGetGiftDialog.this).onAction(FocusGameGetGiftDialog.this, null);
                        }
                    }
                })
                .setOnClickListener(R.id.bind_role, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // bind_role and role_change both call the same bindRoleListener with null
                        // data, so the listener cannot tell which of the two was clicked.
                        if (bindRoleListenerOf(FocusGameGetGiftDialog.this) != null) {
                            bindRoleListenerOf(FocusGameGetGiftDialog.this).onAction(FocusGameGetGiftDialog.this, null);
                        }
                    }
                })
                .setOnClickListener(R.id.role_change, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bindRoleListenerOf(FocusGameGetGiftDialog.this) != null) {
                            bindRoleListenerOf(FocusGameGetGiftDialog.this).onAction(FocusGameGetGiftDialog.this, null);
                        }
                    }
                })
                .setGone(R.id.cancel,showCancel)
                .setOnClickListener(R.id.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The close view dismisses directly without notifying any listener.
                        dismiss();
                    }
                })
                .setOnClickListener(R.id.tips_icon, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap builds a new tips dialog whose only action is to dismiss
                        // itself, leaving this dialog open.
                        FocusGameBindingTipsDialog d = new FocusGameBindingTipsDialog.Builder(getContext())
                                .setListener((dialog, data) -> {
                                    dialog.dismiss();
                                })
                                .build();
                        d.show();
                    }
                });
    }

    @Override
    public void show() {
        // Same sequence as the tips dialog: not focusable across super.show(), then the navigation
        // bar is hidden before the flag is cleared.
        Window window = getWindow();
        WindowUtils.setNotFocusable(window);

        super.show();

        WindowUtils.hideNavigationBar(window);
        WindowUtils.clearNotFocusable(window);
    }
}

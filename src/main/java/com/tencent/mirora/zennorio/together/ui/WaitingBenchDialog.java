/*
 * Shows a dialog with a user label and icon, a flow of seat tags, an optional main button, an
 * optional sub button and a cancel control. The nested Builder collects these settings, and build
 * passes them to the private constructor, which copies them into fields. onCreate then inflates
 * the layout and applies the stored values to the views in one chain. Most public setters both
 * store a value and update the view holder at once, so they can change a dialog after it has been
 * created. In onCreate, each button and the cancel control calls its stored listener with mTag, or
 * dismisses the dialog when that listener is null.
 */
package com.tencent.mirora.zennorio.together.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamematrix.gubase.imageloader.GUImageLoader;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.zennorio.together.data.RoomUserElement;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.dialog.SafeDialog;
import com.tencent.gamermm.ui.widget.flow.FlowLayout;
import com.tencent.gamermm.ui.widget.flow.TagAdapter;
import com.tencent.gamermm.ui.widget.flow.TagFlowLayout;

import java.util.LinkedList;
import java.util.List;

public class WaitingBenchDialog extends SafeDialog {

    private CharSequence mMainButtonLabel;
    private CharSequence mSubButtonLabel;
    private String mUserLabel;
    private String mUserIcon;
    /**
     * Shared with the tag adapter built in onCreate. Tag clicks index into this list by position,
     * so it must match the adapter's data in order and size.
     */
    private List<RoomUserElement> mElements;
    private boolean mMainButtonVisible;
    /**
     * Passed to setButtonStyle. Builds through Builder start it at 5, while the plain constructor
     * leaves it at 0.
     */
    private int mMainButtonStyle;
    private boolean mSubButtonVisible;
    private OnButtonClickListener mOnSubButtonClickListener;
    private OnButtonClickListener mOnMainButtonClickListener;
    private OnButtonClickListener mOnCancelButtonClickListener;
    private OnElementClickListener mOnElementClickListener;
    /**
     * Null until onCreate creates it. setElements checks for this, so a list set earlier is only
     * stored and is used when the adapter is built.
     */
    private TagAdapter<RoomUserElement> mTagAdapter;
    /**
     * Passed unchanged as the tag argument of every button listener call.
     */
    private Object mTag;

    /**
     * Applies the GamerDialog style. All fields keep Java defaults (null listeners, false flags,
     * style 0) until setters or the builder fill them.
     */
    public WaitingBenchDialog(Context context) {
        super(context, R.style.GamerDialog);
    }

    /**
     * Only stores the listener and binds no click handler. It therefore relies on the main-button
     * handler that onCreate installs.
     */
    public void setMainButtonClickListener(OnButtonClickListener mainButtonClickListener) {
        mOnMainButtonClickListener = mainButtonClickListener;
    }

    /**
     * Read by the tag click handler in onCreate. When this is null, a tag click dismisses the
     * dialog instead.
     */
    public void setOnElementClickListener(OnElementClickListener elementClickListener) {
        mOnElementClickListener = elementClickListener;
    }

    public WaitingBenchDialog setMainButtonLabel(CharSequence charSequence) {
        mMainButtonLabel = charSequence;
        // The last argument is false for a null or empty label.
        VH().setTextIfMatch(R.id.main_button, charSequence, !TextUtils.isEmpty(charSequence));
        return this;
    }

    public WaitingBenchDialog setMainButtonVisible(boolean visible) {
        mMainButtonVisible = visible;
        // Forwards the flag unchanged. onCreate instead combines the flag with a non-empty label
        // check.
        VH().setGone(R.id.main_button, visible);
        return this;
    }

    public WaitingBenchDialog setMainButtonStyle(int styleId) {
        mMainButtonStyle = styleId;
        VH().setButtonStyle(R.id.main_button, styleId);
        return this;
    }

    public WaitingBenchDialog setOnMainButtonClickListener(OnButtonClickListener buttonClickListener) {
        mOnMainButtonClickListener = buttonClickListener;
        // Replaces the main button's click handler. The handler reads the field at click time, so
        // later assignments to mOnMainButtonClickListener still take effect.
        VH().setOnClickListener(R.id.main_button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnMainButtonClickListener) {
                    mOnMainButtonClickListener.onClick(WaitingBenchDialog.this, mTag);
                }
            }
        });
        return this;
    }

    public WaitingBenchDialog setSubButtonLabel(CharSequence subButtonLabel) {
        mSubButtonLabel = subButtonLabel;
        VH().setTextIfMatch(R.id.sub_button, subButtonLabel, !TextUtils.isEmpty(subButtonLabel));
        return this;
    }

    public WaitingBenchDialog setSubButtonVisible(boolean visible) {
        mSubButtonVisible = visible;
        VH().setGone(R.id.sub_button, visible);
        return this;
    }

    public WaitingBenchDialog setOnSubButtonClickListener(OnButtonClickListener subButtonClickListener) {
        mOnSubButtonClickListener = subButtonClickListener;
        // Works like the main button binding: the field is read when the click happens, not when
        // the handler is bound.
        VH().setOnClickListener(R.id.sub_button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnSubButtonClickListener) {
                    mOnSubButtonClickListener.onClick(WaitingBenchDialog.this, mTag);
                }
            }
        });
        return this;
    }

    public void setElements(List<RoomUserElement> elements) {
        mElements = elements;
        // Before onCreate the adapter is null, so the list is only stored. After onCreate the
        // adapter also receives the list, and tag clicks index into the new list.
        if (null != mTagAdapter) {
            mTagAdapter.setData(elements);
        }
    }

    public WaitingBenchDialog setUserIcon(String icon) {
        mUserIcon = icon;
        // Shows the icon as a circle right away and keeps the string so onCreate can apply it
        // again.
        VH().displayCircleImage(getContext(), R.id.dv_user_icon, mUserIcon);
        return this;
    }

    public WaitingBenchDialog setUserLabel(String userLabel) {
        mUserLabel = userLabel;
        VH().setTextIfMatch(R.id.tv_user_label, mUserLabel, !TextUtils.isEmpty(mUserLabel));
        return this;
    }

    /**
     * Reached only through Builder.build. It chains to the public constructor for the style, then
     * copies the builder's values, which are shared references, before onCreate runs. The element
     * and main-button listeners go through setters that only store them. The show and dismiss
     * listeners go to the base dialog.
     */
    private WaitingBenchDialog(Builder builder) {
        this(builder.pContext);
        this.mUserLabel = builder.pUserLabel;
        this.mUserIcon = builder.pUserIcon;
        this.mMainButtonLabel = builder.pMainButtonLabel;
        this.mSubButtonLabel = builder.pSubButtonLabel;
        this.mElements = builder.pElements;
        this.mOnCancelButtonClickListener = builder.pOnCancelClickListener;
        this.mOnSubButtonClickListener = builder.pOnSubButtonClickListener;
        this.mMainButtonVisible = builder.pMainButtonVisible;
        this.mMainButtonStyle = builder.pMainButtonStyle;
        this.mSubButtonVisible = builder.pSubButtonVisible;
        setOnElementClickListener(builder.pOnElementClickListener);
        setMainButtonClickListener(builder.pOnMainButtonClickListener);
        setOnShowListener(builder.pOnShowListener);
        setOnDismissListener(builder.pOnDismissListener);
        // An owner activity is set only when the builder's context is an Activity.
        if (builder.pContext instanceof Activity) {
            setOwnerActivity((Activity) builder.pContext);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first so that the ids used by the chain below exist in the dialog's
        // content.
        setContentView(R.layout.dialog_waiting_bench);
        // The main button's visibility is set twice, and the later call is applied last. That call
        // requires both the flag and a non-empty label, so visible true with label "" passes
        // false.
        VH().
                setTextIfMatch(R.id.tv_user_label, mUserLabel, !TextUtils.isEmpty(mUserLabel))
                .setGone(R.id.main_button, !TextUtils.isEmpty(mMainButtonLabel))
                .setTextIfMatch(R.id.main_button, mMainButtonLabel, !TextUtils.isEmpty(mMainButtonLabel))
                .setGone(R.id.main_button, mMainButtonVisible && !TextUtils.isEmpty(mMainButtonLabel))
                .setButtonStyle(R.id.main_button, mMainButtonStyle)
                .setTextIfMatch(R.id.sub_button, mSubButtonLabel, !TextUtils.isEmpty(mSubButtonLabel))
                .setGone(R.id.sub_button, mSubButtonVisible && !TextUtils.isEmpty(mSubButtonLabel))
                .displayCircleImage(getContext(), R.id.dv_user_icon, mUserIcon)
                .setTagAdapter(R.id.fl_bench_people_style, mTagAdapter = new TagAdapter<RoomUserElement>(mElements) {
                    @Override
                    public View getView(FlowLayout parent, int position, RoomUserElement item) {
                        // Inflated with attachToRoot false, so the view is returned unattached for
                        // the flow layout to place.
                        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_waiting_bench, parent, false);
                        TextView userName = (TextView) itemView.findViewById(R.id.user_name);
                        ImageView userIcon = (ImageView) itemView.findViewById(R.id.user_icon);
                        // Branches are tested in this order: grabbed, taken, normal empty, locked
                        // empty. An element that matches none keeps the inflated layout's default
                        // icon and text. Seat labels are one-based, so index 0 renders as "1号座".
                        if (item.isGrabbed()) {
                            userIcon.setImageResource(R.mipmap.icon_play_together_seat_grab);
                            userName.setText(StringUtil.format("%d号座", item.index + 1));
                        } else if (item.isTaken()) {
                            // A taken seat loads the user's avatar asynchronously as webp, cropped
                            // to a circle, with a placeholder shown until the image arrives.
                            GUImageLoader.get().load(parent.getContext(), new GUImageLoader.Builder(item.userIcon).setFormat("webp").setQuality(0, 70).circleCrop().placeHolder(R.mipmap.bg_img_placeholder), userIcon);
                            userName.setText(item.userName);

                        } else if (item.isNormalEmpty()) {
                            userIcon.setImageResource(R.mipmap.img_postion_add);
                            userName.setText(StringUtil.format("%d号座", item.index + 1));
                        } else if (item.isLockedEmpty()) {
                            userIcon.setImageResource(R.mipmap.img_postion_lock);
                            userName.setText(StringUtil.format("%d号座", item.index + 1));
                        }
                        return itemView;
                    }
                }).setOnTagClickListener(R.id.fl_bench_people_style, new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (null != mOnElementClickListener) {
                    // Hands over the element at the clicked position in mElements. Returning true
                    // marks the click as handled.
                    mOnElementClickListener.onClick(WaitingBenchDialog.this, view, position, mElements.get(position));
                } else {
                    dismiss();
                }
                return true;
            }
        })
                .addOnClickListenerIfMatch(R.id.id_btn_cancel, v -> {
                    // Calls the builder's cancel listener with mTag, or dismisses when none was
                    // set. Back press and outside touches are disabled below, so this control and
                    // the buttons are the close paths.
                    if (null != mOnCancelButtonClickListener) {
                        mOnCancelButtonClickListener.onClick(WaitingBenchDialog.this, mTag);
                    } else {
                        dismiss();
                    }
                }, true)
                .addOnClickListenerIfMatch(R.id.sub_button, v -> {
                    // This handler is installed even if setOnSubButtonClickListener also bound
                    // one. Both read the same field.
                    if (null != mOnSubButtonClickListener) {
                        mOnSubButtonClickListener.onClick(WaitingBenchDialog.this, mTag);
                    } else {
                        dismiss();
                    }
                }, true)
                .addOnClickListenerIfMatch(R.id.main_button, v -> {
                    if (null != mOnMainButtonClickListener) {
                        mOnMainButtonClickListener.onClick(WaitingBenchDialog.this, mTag);
                    } else {
                        dismiss();
                    }
                }, true);
        // Back press and outside touches do not close the dialog. Callers close it through
        // listeners or the dismiss fallbacks.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Collects settings before the dialog exists. The element list starts as an empty LinkedList,
     * so addElement works without calling setElements first.
     */
    public static class Builder {
        /**
         * Default main-button style used when setMainButton is never called.
         */
        int pMainButtonStyle = 5;
        String pUserLabel;
        String pUserIcon;
        Context pContext;
        CharSequence pMainButtonLabel;
        CharSequence pSubButtonLabel;
        List<RoomUserElement> pElements;
        boolean pMainButtonVisible;
        boolean pSubButtonVisible;
        OnButtonClickListener pOnSubButtonClickListener;
        OnButtonClickListener pOnCancelClickListener;
        OnButtonClickListener pOnMainButtonClickListener;
        OnElementClickListener pOnElementClickListener;
        DialogInterface.OnShowListener pOnShowListener;
        DialogInterface.OnDismissListener pOnDismissListener;

        public Builder(Context context) {
            pContext = context;
            pElements = new LinkedList<>();
        }

        public Builder setUserLabel(String label) {
            pUserLabel = label;
            return this;
        }

        public Builder setUserIcon(String icon) {
            pUserIcon = icon;
            return this;
        }

        public Builder addElement(RoomUserElement element) {
            // Appends to the current list. After setElements, this modifies the caller's list.
            pElements.add(element);
            return this;
        }

        public Builder setElements(List<RoomUserElement> elements) {
            // Replaces the reference without copying it. Elements added earlier through addElement
            // are dropped, and the dialog shares the passed list.
            pElements = elements;
            return this;
        }

        /**
         * Sets all main-button state at once. onCreate shows the button only when visible is true
         * and the label is non-empty.
         */
        public Builder setMainButton(CharSequence buttonLabel, int styleId, boolean visible, OnButtonClickListener mainButtonClickListener) {
            pMainButtonLabel = buttonLabel;
            pMainButtonStyle = styleId;
            pMainButtonVisible = visible;
            pOnMainButtonClickListener = mainButtonClickListener;
            return this;
        }

        /**
         * onCreate shows the sub button only when visible is true and the label is non-empty. A
         * null listener makes its click dismiss the dialog.
         */
        public Builder setSubButton(CharSequence buttonLabel, boolean visible, OnButtonClickListener subButtonClickListener) {
            pSubButtonLabel = buttonLabel;
            pSubButtonVisible = visible;
            pOnSubButtonClickListener = subButtonClickListener;
            return this;
        }

        public Builder setCancelListener(OnButtonClickListener cancelClickListener) {
            // The dialog has no public setter for the cancel listener, so it can only be supplied
            // here.
            pOnCancelClickListener = cancelClickListener;
            return this;
        }

        public Builder setOnElementClickListener(OnElementClickListener elementClickListener) {
            pOnElementClickListener = elementClickListener;
            return this;
        }

        public WaitingBenchDialog build() {
            return new WaitingBenchDialog(this);
        }

        public Builder setOnShowListener(DialogInterface.OnShowListener onShowListener) {
            this.pOnShowListener = onShowListener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.pOnDismissListener = onDismissListener;
            return this;
        }
    }

    public interface OnButtonClickListener {
        /**
         * tag is the dialog's mTag as it stands when the click happens.
         */
        void onClick(WaitingBenchDialog dialog, Object tag);
    }

    public interface OnElementClickListener {
        /**
         * position indexes the dialog's element list, and element is the item at that position.
         */
        void onClick(DialogInterface dialog, View itemView, int position, RoomUserElement element);
    }

}

/*
 * Shows one info row: an optional icon, a label, a value text and a "more" arrow, all inflated
 * from a layout into this view. Icon, label and whether "more" is on can come from XML attributes
 * and are read once in init. When "more" is on, a tap anywhere on the row is passed to a single
 * registered listener. Setters return the row so that calls can be chained, and empty label or
 * value strings leave the text already shown in place.
 */
package com.tencent.gamermm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.util.UiThemeUtil;

/**
 * 游民社区：游民简要信息行
 */
public class GamerBriefInfoRow extends LinearLayoutCompat {

    /**
     * Defaults to true, so a row built in code, or from XML without the attribute, starts with the
     * arrow shown and the row clickable.
     */
    private boolean mEnableMore = true;

    private View mRootView;
    private ImageView mIVIcon;
    private TextView mTVLabel;
    private TextView mTVValue;
    private ImageView mIVMore;

    private OnClickInfoRowMoreListener mOnClickInfoRowMoreListener;

    public GamerBriefInfoRow(Context context) {
        super(context);
        init(context, null, 0);
    }

    public GamerBriefInfoRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public GamerBriefInfoRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Shared by every constructor, so attrs may be null and defStyle may be 0. The attributes are
     * read before inflation, but they are applied only after the child views are found, because
     * setLabel and enableMore need those views.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        Drawable icon = null;
        String label = null;
        if (attrs != null) {
            // Load attributes
            final TypedArray a = getContext().obtainStyledAttributes(
                    attrs, R.styleable.GamerBriefInfoRow, defStyle, 0);

            // Reads by raw index into the GamerBriefInfoRow styleable array: index 1 is the icon,
            // 2 is the label and 0 is the "more" flag. The indices must match that array's order.
            icon = a.getDrawable(1);
            label = a.getString(2);
            mEnableMore = a.getBoolean(0, true);

            a.recycle();
        }

        // Inflating with this as the root attaches the layout's views to the row, so mRootView is
        // this row and the lookups below search its children.
        mRootView = LayoutInflater.from(context).inflate(R.layout.layout_brief_info_row, this);
        mIVIcon = mRootView.findViewById(R.id.id_iv_icon);
        mTVLabel = mRootView.findViewById(R.id.id_tv_label);
        mTVValue = mRootView.findViewById(R.id.id_tv_value);
        mIVMore = mRootView.findViewById(R.id.id_iv_more);

        if(icon!=null){
            mIVIcon.setImageDrawable(icon);
        }
        if(label!=null){
            setLabel(label);
        }

        // Runs even with no attributes, so the arrow visibility and the row's clickability always
        // match mEnableMore after construction.
        enableMore(mEnableMore);

        mRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                actionToMore();
            }
        });
    }

    /**
     * Checks the flag again at click time, because enableMore can change after the listener is
     * set. With no listener, a tap does nothing.
     */
    private void actionToMore() {
        if (isMoreEnabled()) {
            if (mOnClickInfoRowMoreListener != null) {
                mOnClickInfoRowMoreListener.onClickInfoRowMore(this);
            }
        }
    }

    public interface OnClickInfoRowMoreListener {
        void onClickInfoRowMore(View clickedView);
    }

    public GamerBriefInfoRow setOnClickMoreListener(OnClickInfoRowMoreListener onClickInfoRowMoreListener) {
        this.mOnClickInfoRowMoreListener = onClickInfoRowMoreListener;
        return this;
    }

    public GamerBriefInfoRow enableMore(boolean enableMore) {
        mEnableMore = enableMore;
        // INVISIBLE rather than GONE keeps the arrow's space, so the value text does not shift
        // when "more" is toggled.
        mIVMore.setVisibility(enableMore ? VISIBLE : INVISIBLE);
        mRootView.setClickable(enableMore);
        return this;
    }

    public boolean isMoreEnabled() {
        return mEnableMore;
    }

    /**
     * Calls label.toString() before the emptiness check. An empty label keeps the previous text,
     * so this cannot clear the label.
     */
    public GamerBriefInfoRow setLabel(CharSequence label) {
        if(StringUtil.notEmpty(label.toString())){
            mTVLabel.setText(label);
        }
        return this;
    }

    public CharSequence getLabel() {
        return mTVLabel.getText();
    }

    public GamerBriefInfoRow setValue(CharSequence value) {
        if(StringUtil.notEmpty(value.toString())){
            mTVValue.setText(value);
        }
        return this;
    }

    /**
     * textColor is handed to UiThemeUtil.getColor with this view's context. The color changes only
     * when the value is non-empty, so an empty value leaves both the text and the color unchanged.
     */
    public GamerBriefInfoRow setValue(CharSequence value, int textColor) {
        if(StringUtil.notEmpty(value.toString())) {
            mTVValue.setText(value);
            mTVValue.setTextColor(UiThemeUtil.getColor(getContext(), textColor));
        }
        return this;
    }

    public CharSequence getValue() {
        return mTVValue.getText();
    }
}

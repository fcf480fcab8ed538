/*
 * A TV menu row with a text label, a left picker icon, a right switch, a VIP badge and a focus
 * border, all from an inflated layout. Callers configure it with chained setters, setText and then
 * showPicker or showSwitcher, and both of those record the checked state that isChecked returns.
 * Focus styling is applied only when outside code calls gainFocuse or loseFocuse, since the base
 * card's focus hooks are not overridden here. Key events pass straight through to the base class.
 */
package com.tencent.gamerevacommon.bussiness.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.tencent.gamereva.commonmodule.R;
import com.tencent.gamerevacommon.framework.image.TvImageView;
import com.tencent.gamerevacommon.framework.log.UfoLog;

public class UfoSecondMenuButton extends UfoTvBaseCard {

    private static final String TAG = "UfoSecondMenuButton";

    private Context mContext;

    private TextView mTvText;
    private View mRoot;
    private ImageView mIvBorder;
    private TvImageView mIvBg;

    private TvImageView mIvLeftIcon;
    private SwitchCompat mIvRightIcon;
    private ImageView mIvVip;

    private float mTextSize;

    private boolean mChecked = false;

    private View.OnClickListener mOnClickListener;

    public UfoSecondMenuButton(Context context) {
        super(context);
        init(context, null);
    }

    public UfoSecondMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public UfoSecondMenuButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * No styled attributes are read; attrs is accepted only to match the constructors, and init
     * just inflates the layout and looks up its children.
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;

        LayoutInflater.from(mContext).inflate(R.layout.layout_ufo_second_menu_button, this);
        mRoot = findViewById(R.id.root);
        mTvText = findViewById(R.id.tv_text);
        mIvLeftIcon = findViewById(R.id.iv_left_icon);
        mIvBorder = findViewById(R.id.border);
        mIvRightIcon = findViewById(R.id.iv_right_icon);
        mIvVip = findViewById(R.id.iv_vip);
    }

    /**
     * Null or empty text is ignored, keeping the previous label.
     */
    public UfoSecondMenuButton setText(String textString) {
        if (!TextUtils.isEmpty(textString)) {
            mTvText.setText(textString);
        }
        return this;
    }

    /**
     * Shows the left icon with the on or off drawable chosen by isChecked and shows the VIP badge
     * only when isVip is true; the right switch is left as it is.
     */
    public UfoSecondMenuButton showPicker(boolean isChecked, boolean isVip) {
        mChecked = isChecked;
        mIvLeftIcon.setVisibility(View.VISIBLE);
        mIvLeftIcon.setImageResource(isChecked ? R.drawable.ufo_second_menu_button_pick_on : R.drawable.ufo_second_menu_button_pick_off);

        mIvVip.setVisibility(isVip ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * mChecked is shared with showPicker, so whichever of the two runs last decides what isChecked
     * returns.
     */
    public UfoSecondMenuButton showSwitcher(boolean isChecked) {
        mChecked = isChecked;
        mIvRightIcon.setVisibility(View.VISIBLE);
        mIvRightIcon.setChecked(isChecked);
        return this;
    }

    /**
     * Returns the value last passed to showPicker or showSwitcher; it is not read back from the
     * switch, so a change the user makes to the switch is not reflected here.
     */
    public boolean isChecked() {
        return mChecked;
    }

    public void gainFocuse() {
        // Each call logs the current label so focus moves can be traced.
        UfoLog.d(TAG, "UfoSecondMenuButton/gainFocused: " + mTvText.getText());
        mTvText.setTextColor(Color.parseColor("#FFF1F1F1"));
        mIvBorder.setVisibility(View.VISIBLE);
    }

    public void loseFocuse() {
        UfoLog.d(TAG, "UfoSecondMenuButton/loseFocused: " + mTvText.getText());
        mTvText.setTextColor(Color.parseColor("#999999"));
        // INVISIBLE keeps the border's space in the layout, so the row does not shift when focus
        // leaves.
        mIvBorder.setVisibility(View.INVISIBLE);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        // The listener goes to super for normal clicks and is also kept in mOnClickListener.
        super.setOnClickListener(l);
        this.mOnClickListener = l;
    }

}

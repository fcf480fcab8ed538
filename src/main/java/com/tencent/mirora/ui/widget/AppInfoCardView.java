/*
 * Focusable card that shows an icon and a hint text from layout_app_info_card. When built from
 * XML, init reads the hint, the icon size and the normal and focused icon ids from the AppInfoCard
 * attributes and hands them to updateView, which callers can also use later. onFocusChanged shows
 * the border view and switches to the focus icon while focused, and puts the normal icon back on
 * focus loss. scale reports 1.05 through IScalable.
 */
package com.tencent.mirora.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.mirora.R;
import com.tencent.gamerevacommon.bussiness.widget.IScalable;
import com.tencent.gamerevacommon.framework.image.TvImageView;
import com.tencent.gamerevacommon.framework.log.UfoLog;

public class AppInfoCardView extends FrameLayout implements IScalable {
    private static final String TAG = AppInfoCardView.class.getSimpleName();
    private TextView mTvHint;
    private TvImageView mIvImg;
    private UfoTVImgeView mlvBorder;
    /**
     * Focused-state icon id. A value of 0 means there is none, so gaining focus keeps whatever
     * image is already shown.
     */
    private int focusIcon;
    /**
     * Normal icon id, restored on focus loss when it is nonzero. Every updateView call overwrites
     * it.
     */
    private int icon;

    public AppInfoCardView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public AppInfoCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    public AppInfoCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AppInfoCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Inflates with this view as root so the children below can be found. Without attrs, the icon
     * ids stay 0 and the layout's own text and sizes remain.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_app_info_card, this);
        mTvHint = findViewById(R.id.id_tv_hint);
        mIvImg = findViewById(R.id.id_iv_img);
        mlvBorder = findViewById(R.id.id_iv_border);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AppInfoCard);
            // Attribute indices within the AppInfoCard styleable
            String hintText = ta.getString(4);
            // Width and height both fall back to R.dimen.w_120. The float pixel size is truncated
            // to int.
            int iconWidth = (int) ta.getDimension(3, context.getResources().getDimension(R.dimen.w_120));
            int iconHeight = (int) ta.getDimension(2, context.getResources().getDimension(R.dimen.w_120));
            icon = ta.getResourceId(1, 0);
            focusIcon = ta.getResourceId(0, 0);
            UfoLog.d(TAG, "init iconWidth=" + iconWidth + ", iconHeight=" + iconHeight + ", hintText=" + hintText);

            ta.recycle();
            // This call can follow recycle because every attribute value has already been copied
            // into locals.
            updateView(hintText, icon, iconWidth, iconHeight);
        }
    }

    public void updateView(String hint, int iconId, int width, int height) {
        // A null or empty hint keeps the current text, while the size and icon are applied
        // regardless.
        if (!TextUtils.isEmpty(hint)) {
            mTvHint.setText(hint);
        }
        // The cast requires the image's parent to be a ConstraintLayout. Width and height are in
        // pixels.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mIvImg.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mIvImg.setLayoutParams(lp);
        mIvImg.setImageResource(iconId);
        icon = iconId;
    }

    public void setText(String text) {
        mTvHint.setText(text);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        mlvBorder.setVisibility(gainFocus ? VISIBLE : GONE);
        if (gainFocus && focusIcon != 0) {
            mIvImg.setImageResource(focusIcon);
        } else {
            if (!gainFocus && icon != 0) {
                mIvImg.setImageResource(icon);
            }
        }
    }

    @Override
    public float scale() {
        return 1.05F;
    }
}

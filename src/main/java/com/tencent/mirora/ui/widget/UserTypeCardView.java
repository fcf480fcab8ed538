/*
 * Card view that inflates its own layout, optionally shows an image given in XML, and shows a
 * border only while it holds focus. Every constructor calls init, which inflates the layout before
 * looking up the image and border views, so both lookups depend on that order; onFocusChanged then
 * only toggles the border and requests a redraw.
 */
package com.tencent.mirora.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tencent.gamereva.R;

public class UserTypeCardView extends FrameLayout {
    private static final String TAG = "UserTypeCardView";
    private ImageView mImg;
    /**
     * Drawable resource id read from XML; it stays 0 when no attributes are passed or the
     * attribute is unset.
     */
    private int mImgBg;
    private UfoTVImgeView mBorder;
    public UserTypeCardView(Context context) {
        super(context);
        init(context,null);
    }

    public UserTypeCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public UserTypeCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_user_type_card, this);
        mImg = findViewById(R.id.id_img);
        mBorder = findViewById(R.id.border);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserTypeCardView);
            // Index 0 is the first attribute of the UserTypeCardView styleable; the default 0
            // means none, and the image is then left as the layout defines it.
            mImgBg = typedArray.getResourceId(0, 0);
            typedArray.recycle();
            if (mImg != null && mImgBg != 0) {
                mImg.setImageDrawable(ContextCompat.getDrawable(context, mImgBg));
            }
        }

    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // The layout must contain the border id, since mBorder is used here without a null check.
        if (gainFocus) {
            mBorder.setVisibility(ImageView.VISIBLE);
        }else {
            mBorder.setVisibility(ImageView.GONE);
        }
        invalidate();

    }
}

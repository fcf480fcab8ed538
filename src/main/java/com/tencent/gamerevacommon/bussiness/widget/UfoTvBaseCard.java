/*
 * A FrameLayout base for focusable TV cards that holds a bound BannerGameInfo, an entrance-type
 * integer read from XML and a banner-click listener. It turns framework focus changes into calls
 * to the gainFocused and loseFocused hooks, which subclasses override to restyle themselves, and
 * then invalidates so those changes are redrawn.
 */
package com.tencent.gamerevacommon.bussiness.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.tencent.gamereva.commonmodule.R;
import com.tencent.gamerevacommon.bussiness.game.model.BannerGameInfo;
import com.tencent.gamerevacommon.framework.log.UfoLog;

public class UfoTvBaseCard extends FrameLayout {

    private static final String TAG = "UfoTvBaseCard";
    /**
     * 数据
     */
    protected BannerGameInfo mData;
    protected IClickListener mListener;
    private int mCardEntranceType;   // 卡片出口类型

    public UfoTvBaseCard(Context context) {
        // The shorter constructors chain to the three-argument one, so attributes are read in one
        // place, with defStyleAttr 0.
        this(context, null);
    }

    public UfoTvBaseCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UfoTvBaseCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without attrs the entrance type stays 0, the same as the attribute's default.
        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.UfoTvCard);
            mCardEntranceType = arr.getInteger(R.styleable.UfoTvCard_card_entrance, 0);
            arr.recycle();
        }
    }

    // 绑定数据
    public void setData(BannerGameInfo info) {
        // Only the reference is stored; null is accepted, and getInfo returns whatever was last
        // set.
        mData = info;
    }

    //获取数据 （对外获取卡片数据）
    public BannerGameInfo getInfo() {
        return mData;
    }

    /* --- 监听获得焦点开始 --- */

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        UfoLog.i(TAG, "onFocusChanged");
        // super runs first so the framework focus state is updated before the hooks run;
        // invalidate comes last so their changes are redrawn.
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            gainFocused();
        } else {
            loseFocused();
        }
        invalidate();
    }

    /**
     * Empty by default; subclasses override these hooks, and onFocusChanged calls exactly one of
     * them on each change.
     */
    protected void gainFocused() {
    }

    protected void loseFocused() {
    }
    /* --- 监听获得焦点结束 --- */

    public int getCardEntranceType() {
        return mCardEntranceType;
    }

    public void setOnClickBannerItem(IClickListener listener) {
        // Kept in the protected mListener for subclasses; nothing in this class calls it.
        mListener = listener;
    }

    public interface IClickListener {
        void onClick(BannerGameInfo info);
    }

}

/*
 * Shows a focusable card with a background image and a border that is visible only while focused.
 * IScalable enlarges the card to 1.05 times its size. A card can opt in to publishing a page
 * background, main-page tips or both, through shared LiveData objects. These values are posted on
 * every focus change, both gain and loss, once the matching setter has been called.
 */
package com.tencent.mirora.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.tencent.mirora.R;
import com.tencent.mirora.liveData.BackgroundLivedata;
import com.tencent.mirora.liveData.UfoMainPageTipsLiveData;
import com.tencent.gamerevacommon.bussiness.widget.IScalable;
import com.tencent.gamerevacommon.framework.image.TvImageView;

public class ScaleCard extends FrameLayout implements IScalable {

    private TvImageView mIvBg;
    private com.tencent.gamerevacommon.bussiness.widget.UfoTVImgeView mBorder;

    // 是否能改变背景
    private boolean enableChangeBackground = false;
    // focus 状态下的更新背景的URL
    private String mBackgroundNetRes = null;
    // focus 状态下的更新背景的本地资源ID
    private int mBackgroundLocalRes = -1;

    /**
     * Set only by setEnableChangeMainPageTips, and it stays true from then on.
     */
    private boolean enableChangeMainTips = false;

    private UfoMainPageTipsLiveData.UfoMainPageTipsStatus mainPageTipsstatus;

    public ScaleCard(Context context) {
        super(context);
        init(context);
    }

    public ScaleCard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScaleCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_scale_card, this);
        mIvBg = findViewById(R.id.iv_bg);
        mBorder = findViewById(R.id.iv_border);
    }

    public void setBg(String url) {
        if (!TextUtils.isEmpty(url)) {
            mIvBg.loadNetRes(url).show();
        }
    }

    /**
     * A background URL takes priority over the local resource. The local resource is posted only
     * when the URL is empty and the resource is not -1, which means unset. postValue delivers to
     * observers on the main thread later, not at once.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        mBorder.setVisibility(gainFocus ? VISIBLE : GONE);
        if (enableChangeBackground) {
            if (!TextUtils.isEmpty(mBackgroundNetRes)) {
                BackgroundLivedata.get().postValue(new BackgroundLivedata.BackgroundBean(mBackgroundNetRes));
            } else if (mBackgroundLocalRes != -1) {
                BackgroundLivedata.get().postValue(new BackgroundLivedata.BackgroundBean(mBackgroundLocalRes));
            }
        }
        if (enableChangeMainTips) {
            UfoMainPageTipsLiveData.getInstance().postValue(mainPageTipsstatus);
        }
    }

    public void setEnableChangeBackground(String url, int localRes) {
        this.enableChangeBackground = true;
        this.mBackgroundNetRes = url;
        this.mBackgroundLocalRes = localRes;
    }

    /**
     * Leaves any earlier URL in place, and that URL would still win over this local resource.
     */
    public void setEnableChangeBackground(int localRes) {
        this.enableChangeBackground = true;
        this.mBackgroundLocalRes = localRes;
    }

    public void setEnableChangeMainPageTips(UfoMainPageTipsLiveData.UfoMainPageTipsStatus mainPageTipsstatus) {
        this.enableChangeMainTips = true;
        this.mainPageTipsstatus = mainPageTipsstatus;
    }

    /**
     * The enlargement factor given to the IScalable handler, matching MessageCard.
     */
    @Override
    public float scale() {
        return 1.05f;
    }
}

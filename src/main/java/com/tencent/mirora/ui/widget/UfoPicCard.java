/*
 * Builds its own view tree in code. A column holds the cover, which takes the spare height, above
 * the name. A peripheral tip sits in the top-right corner, and a border view is added last so it
 * draws over everything. setInfo fills the content, and the setEnableChange… setters turn on what
 * a focus gain posts. gainFocused shows the border, posts the background and the key-tips status
 * to their LiveData, then calls the IFocusListener. loseFocused hides the border and calls the
 * listener, but posts nothing.
 */
package com.tencent.mirora.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.gamerevacommon.bussiness.widget.IScalable;
import com.tencent.gamerevacommon.bussiness.widget.UfoTvBaseCard;
import com.tencent.gamerevacommon.framework.image.TvImageView;
import com.tencent.mirora.liveData.BackgroundLivedata;
import com.tencent.mirora.liveData.UfoMainPageTipsLiveData;

/**
 * Game picture card of the TV lists: the cover, the game name under it and the peripheral tip
 * (e.g. "支持手柄"); a border while focused. On focus it can post a page background and the
 * main-page key tips, and tells an IFocusListener.
 */
public class UfoPicCard extends UfoTvBaseCard implements IScalable {

    /**
     * Both callbacks run after the card has shown or hidden its border.
     */
    public interface IFocusListener {
        void onFocusGain();

        void onFocusLoss();
    }

    private TvImageView mIvCover;
    private TextView mTvName;
    private TextView mTvPeripheral;
    private View mBorder;
    private IFocusListener mFocusListener;

    /**
     * No method clears the flags or values set by the setters, so a card that is reused keeps them
     * until they are set again.
     */
    private boolean enableChangeBackground = false;
    /**
     * When this is non-empty it takes precedence over mBackgroundLocalRes in gainFocused.
     */
    private String mBackgroundNetRes = null;
    /** Minus one means no local background. */
    private int mBackgroundLocalRes = -1;
    private boolean enableChangeMainTips = false;
    private UfoMainPageTipsLiveData.UfoMainPageTipsStatus mainPageTipsstatus;

    public UfoPicCard(Context context) {
        this(context, null);
    }

    public UfoPicCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UfoPicCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setFocusable(true);
        setClickable(true);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        mIvCover = new TvImageView(context);
        // A height of 0 with a weight of 1 makes the cover fill whatever height the name leaves.
        column.addView(mIvCover, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        mTvName = new TextView(context);
        mTvName.setTextColor(Color.WHITE);
        // A long name stays on one line and ends with an ellipsis.
        mTvName.setSingleLine(true);
        mTvName.setEllipsize(TextUtils.TruncateAt.END);
        column.addView(mTvName);
        // the focus frame (3dp) goes round the cover, the name and the tip, 3dp clear of them
        int inset = (int) (6 * getResources().getDisplayMetrics().density);
        // For example, at density 2 the inset is 12 px and the stroke is 6 px, which leaves a 6 px
        // gap between the frame and the content.
        LayoutParams columnParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        columnParams.setMargins(inset, inset, inset, inset);
        addView(column, columnParams);

        mTvPeripheral = new TextView(context);
        mTvPeripheral.setTextColor(Color.WHITE);
        // The alpha byte 0x99 makes the tip's black background partly see-through over the cover.
        mTvPeripheral.setBackgroundColor(0x99000000);
        mTvPeripheral.setVisibility(GONE);
        LayoutParams peripheralParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        // The tip uses the same inset as the column, so it sits inside the border.
        peripheralParams.setMargins(0, inset, inset, 0);
        addView(mTvPeripheral, peripheralParams);

        mBorder = new View(context);
        GradientDrawable border = new GradientDrawable();
        // The fill is transparent, so only the stroke shows over the card.
        border.setColor(Color.TRANSPARENT);
        border.setStroke((int) (3 * getResources().getDisplayMetrics().density), 0xFFFFD200);
        mBorder.setBackground(border);
        // The border is hidden until gainFocused shows it.
        mBorder.setVisibility(GONE);
        addView(mBorder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * @param name       game name, shown under the cover
     * @param imgUrl     cover picture
     * @param peripheral peripheral tip; hidden when empty
     */
    public void setInfo(String name, String imgUrl, String peripheral) {
        // A null or empty name shows empty text.
        mTvName.setText(TextUtils.isEmpty(name) ? "" : name);
        // An empty URL leaves whatever the cover already shows, and resetBlur clears that.
        if (!TextUtils.isEmpty(imgUrl)) {
            mIvCover.loadNetRes(imgUrl).show();
        }
        if (TextUtils.isEmpty(peripheral)) {
            mTvPeripheral.setVisibility(GONE);
        } else {
            mTvPeripheral.setText(peripheral);
            mTvPeripheral.setVisibility(VISIBLE);
        }
    }

    public void setFocusListener(IFocusListener listener) {
        mFocusListener = listener;
    }

    /**
     * If url is empty, gainFocused falls back to localRes.
     */
    public void setEnableChangeBackground(String url, int localRes) {
        this.enableChangeBackground = true;
        this.mBackgroundNetRes = url;
        this.mBackgroundLocalRes = localRes;
    }

    /**
     * Any URL set earlier is kept, and it still wins over localRes in gainFocused.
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
     * Drops the previous game's picture from a recycled card until the next one loads.
     */
    public void resetBlur() {
        mIvCover.clearImage();
    }

    @Override
    protected void gainFocused() {
        super.gainFocused();
        mBorder.setVisibility(VISIBLE);
        if (enableChangeBackground) {
            // The network background comes first, then the local one; an empty URL together with a
            // local value of -1 posts nothing.
            if (!TextUtils.isEmpty(mBackgroundNetRes)) {
                // postValue delivers on the main thread later, and several posts made before
                // delivery leave only the last one.
                BackgroundLivedata.get().postValue(new BackgroundLivedata.BackgroundBean(mBackgroundNetRes));
            } else if (mBackgroundLocalRes != -1) {
                BackgroundLivedata.get().postValue(new BackgroundLivedata.BackgroundBean(mBackgroundLocalRes));
            }
        }
        if (enableChangeMainTips) {
            // The status posted is the one last given to setEnableChangeMainPageTips.
            UfoMainPageTipsLiveData.getInstance().postValue(mainPageTipsstatus);
        }
        if (mFocusListener != null) {
            mFocusListener.onFocusGain();
        }
    }

    @Override
    protected void loseFocused() {
        super.loseFocused();
        mBorder.setVisibility(GONE);
        if (mFocusListener != null) {
            mFocusListener.onFocusLoss();
        }
    }
}

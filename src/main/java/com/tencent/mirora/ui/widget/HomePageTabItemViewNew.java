/*
 * Shows one home-page tab as three stacked local drawables (default, current, focus) and keeps one
 * of them visible according to selection and focus. setTitle loads the bean's resource IDs once;
 * setSelected and onFocusChanged then only switch visibility. Selection comes from the setSelected
 * argument, but on focus loss the view reads a Boolean stored under the home_page_tab_select tag,
 * so the caller must keep that tag matching the last setSelected call.
 */
package com.tencent.mirora.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.tencent.mirora.R;
import com.tencent.mirora.net.bean.CollectionTitleResult;
import com.tencent.mirora.net.bean.HomeTabBean;
import com.tencent.gamerevacommon.framework.image.TvImageView;
import com.tencent.gamerevacommon.framework.log.UfoLog;

public class HomePageTabItemViewNew extends FrameLayout {

    private static final String TAG = HomePageTabItemViewNew.class.getSimpleName();

    private Context mContext;

    private TvImageView mImgTitile;
    private TvImageView mImgTitleCurrent;
    private TvImageView mImgTitleFocus;

    private int mDefeautIcon;
    private int mCurrentIcon;
    private int mFocusIcon;
    public HomePageTabItemViewNew(Context context) {
        super(context);

        init(context, null);
    }

    public HomePageTabItemViewNew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HomePageTabItemViewNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Inflates into this view and caches the three images; attrs is not read.
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.home_page_tab_item_new, this);
        mImgTitile = rootView.findViewById(R.id.id_img_title);
        mImgTitleCurrent = rootView.findViewById(R.id.id_img_title_current);
        mImgTitleFocus = rootView.findViewById(R.id.id_img_title_focus);
    }

    /**
     * A null bean leaves the images as they were. Only the default image is made visible here; the
     * others keep their layout visibility until a selection or focus call.
     */
    public void setTitle(HomeTabBean tab) {
        if (tab == null) {
            return;
        }

        mDefeautIcon = tab.defeautIcon;
        mCurrentIcon = tab.selectIcon;
        mFocusIcon = tab.focusIcon;
        mImgTitile.loadLocalRes(mDefeautIcon).centerInside().show();
        mImgTitleFocus.loadLocalRes(mFocusIcon).centerInside().show();
        mImgTitleCurrent.loadLocalRes(mCurrentIcon).centerInside().show();
        mImgTitile.setVisibility(VISIBLE);
    }

    @Override
    public void setSelected(boolean isSelect) {
        UfoLog.d(TAG, "HomePageTabItemView/setSelect: "  + isSelect);
        CollectionTitleResult tab = (CollectionTitleResult) getTag(R.id.home_page_tab_info);

        if (!isSelect) {
            mImgTitile.setVisibility(VISIBLE);
            mImgTitleCurrent.setVisibility(INVISIBLE);
            mImgTitleFocus.setVisibility(INVISIBLE);
        } else {
            if (hasFocus()) {
                mImgTitile.setVisibility(INVISIBLE);
                mImgTitleCurrent.setVisibility(INVISIBLE);
                mImgTitleFocus.setVisibility(VISIBLE);
            } else {
                mImgTitile.setVisibility(INVISIBLE);
                mImgTitleCurrent.setVisibility(VISIBLE);
                mImgTitleFocus.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        UfoLog.d(TAG, "HomePageTabItemView/onFocusChanged: focused=" + gainFocus);

        // Gaining focus shows the focus icon whatever the selection. On losing focus, a true
        // Boolean tag shows current, and a missing, non-Boolean or false tag shows default.
        if (gainFocus) {
            mImgTitile.setVisibility(INVISIBLE);
            mImgTitleCurrent.setVisibility(INVISIBLE);
            mImgTitleFocus.setVisibility(VISIBLE);
        } else {
            Object isSelect = getTag(R.id.home_page_tab_select);
            if (isSelect!=null && isSelect instanceof Boolean && ((Boolean) isSelect) == true) {
                mImgTitile.setVisibility(INVISIBLE);
                mImgTitleCurrent.setVisibility(VISIBLE);
                mImgTitleFocus.setVisibility(INVISIBLE);
            } else {
                mImgTitile.setVisibility(VISIBLE);
                mImgTitleCurrent.setVisibility(INVISIBLE);
                mImgTitleFocus.setVisibility(INVISIBLE);
            }
        }
    }
}

/*
 * Renders one home-page tab as either a text label or three stacked network images (default,
 * focus, current), and restyles colors, visibility and an underline as the tab is selected or
 * focused. setTitle copies the bean's icons, name and type and picks the text or image view;
 * setSelect and onFocusChanged then restyle the tab. Both read the CollectionTitleResult stored
 * under the home_page_tab_info tag rather than the bean given to setTitle, so the caller must set
 * that tag. onFocusChanged takes selection from a Boolean under the home_page_tab_select tag,
 * which the caller must keep in step with setSelect.
 */
package com.tencent.mirora.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.mirora.R;
import com.tencent.mirora.net.bean.CollectionTitleResult;
import com.tencent.gamerevacommon.framework.image.TvImageView;
import com.tencent.gamerevacommon.framework.log.UfoLog;

public class HomePageTabItemView extends FrameLayout {

    private static final String TAG = HomePageTabItemView.class.getSimpleName();

    /**
     * Values of the bean's title type: 0 draws the name as text, 1 draws the three images.
     */
    public static final int TAB_TEXT_TYPE = 0;
    public static final int TAB_IMG_TYPE = 1;

    private Context mContext;
    private TextView mTvTitile;
    private TvImageView mImgTitile;
    private TvImageView mImgTitleFocus;
    private TvImageView mImgTitleCurrent;

    private View mLine;
    private String mTabTitleName;
    private String mDefeautIcon;
    private String mCurrentIcon;
    private String mFocusIcon;

    private int mType; //0: text, 1: image

    public HomePageTabItemView(Context context) {
        super(context);

        init(context, null);
    }

    public HomePageTabItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HomePageTabItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Inflates the layout with this view as root and caches the children; attrs is not read.
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.home_page_tab_item, this);
        mTvTitile = rootView.findViewById(R.id.id_tv_titile);
        mImgTitile = rootView.findViewById(R.id.id_img_title);
        mImgTitleFocus = rootView.findViewById(R.id.id_img_title_focus);
        mImgTitleCurrent = rootView.findViewById(R.id.id_img_title_current);
        mLine = rootView.findViewById(R.id.id_view_line);
    }

    public void setTitle(CollectionTitleResult tab) {
        if (tab == null) {
            return;
        }

        // mType is stored so that onFocusChanged can use it when restoring the selected look.
        mType = tab.getTitleType();
        mDefeautIcon = tab.getDefeautIcon();
        mCurrentIcon = tab.getCurrentIcon();
        mFocusIcon = tab.getFocusIcon();
        mTabTitleName = tab.getCollectionName();

        // A text tab with an empty name keeps whatever the layout shows, and a type other than 0
        // or 1 only updates the stored fields.
        if (mType == 0) {
            if (!TextUtils.isEmpty(tab.getCollectionName())) {
                if (mTvTitile != null) {
                    mTvTitile.setText(mTabTitleName);
                    mTvTitile.setVisibility(VISIBLE);
                    mImgTitile.setVisibility(GONE);
                }
            }
        } else if (mType == 1) {
            // All three images load up front, so focus and selection changes only swap visibility
            // and never reload.
            mImgTitile.loadNetRes(mDefeautIcon).centerInside().show();
            mImgTitleFocus.loadNetRes(mFocusIcon).centerInside().show();
            mImgTitleCurrent.loadNetRes(mCurrentIcon).centerInside().show();
            mImgTitile.setVisibility(VISIBLE);
            mTvTitile.setVisibility(GONE);
        }
    }

    public void setSelect(boolean isSelect) {
        UfoLog.d(TAG, "HomePageTabItemView/setSelect: "  + isSelect);
        // A tag of another type throws ClassCastException here; a missing tag leaves only the
        // underline handled below.
        CollectionTitleResult tab = (CollectionTitleResult) getTag(R.id.home_page_tab_info);

        // Unselected: text goes back to the normal color. An image tab returns to its default icon
        // only when unfocused, so a focused tab keeps its focus icon. The underline is hidden
        // either way.
        if (!isSelect) {

            if (tab != null && tab.getTitleType() == TAB_TEXT_TYPE) {
                mTvTitile.setTextColor(mContext.getResources().getColor(R.color.text_color_normal));
            } else if (tab != null && tab.getTitleType() == TAB_IMG_TYPE && !hasFocus()) {
                mImgTitleFocus.setVisibility(INVISIBLE);
                mImgTitile.setVisibility(VISIBLE);
                mImgTitleCurrent.setVisibility(INVISIBLE);
            }

            mLine.setVisibility(GONE);
        } else {

            // Selected and focused gives the pressed text color and no underline, and the image
            // icons stay as onFocusChanged set them. Selected but unfocused shows the underline
            // and the select color or current icon. Example: a selected image tab that is not
            // focused shows current, not default.
            if (hasFocus()) {

                if (tab != null && tab.getTitleType() == TAB_TEXT_TYPE) {
                    mTvTitile.setTextColor(mContext.getResources().getColor(R.color.text_color_press));
                }
                mLine.setVisibility(GONE);
            } else {
                mLine.setVisibility(VISIBLE);
                if (tab != null && tab.getTitleType() == TAB_TEXT_TYPE) {
                    mTvTitile.setTextColor(mContext.getResources().getColor(R.color.text_color_select));
                } else if (tab != null && tab.getTitleType() == TAB_IMG_TYPE) {
                    mImgTitleFocus.setVisibility(INVISIBLE);
                    mImgTitile.setVisibility(INVISIBLE);
                    mImgTitleCurrent.setVisibility(VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        UfoLog.d(TAG, "HomePageTabItemView/onFocusChanged: ");
        CollectionTitleResult tab = (CollectionTitleResult) getTag(R.id.home_page_tab_info);

        if (tab == null) {
            return;
        }

        // Focus wins over selection: the text gets the select background and press color, an image
        // tab shows only its focus icon, and the underline is hidden.
        if (gainFocus) {

            if (tab.getTitleType() == TAB_TEXT_TYPE) {
                mTvTitile.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_tab_item_select));
                mTvTitile.setTextColor(mContext.getResources().getColor(R.color.text_color_press));
            } else {
                mImgTitleFocus.setVisibility(VISIBLE);
                mImgTitile.setVisibility(INVISIBLE);
                mImgTitleCurrent.setVisibility(INVISIBLE);
            }

            mLine.setVisibility(GONE);
        } else {

            if (tab.getTitleType() == TAB_TEXT_TYPE) {
                mTvTitile.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_tab_item_normal));
            }

            // A missing or non-Boolean tag counts as not selected, so the tab falls back to the
            // unselected look.
            Object isSelect = getTag(R.id.home_page_tab_select);
            if (isSelect!=null && isSelect instanceof Boolean && ((Boolean) isSelect) == true) {
                mLine.setVisibility(VISIBLE);

                // Here the stored mType decides text versus image, while the other branches read
                // the tag's type; any non-zero type is treated as an image.
                if (mType == TAB_TEXT_TYPE) {
                    mTvTitile.setTextColor(mContext.getResources().getColor(R.color.text_color_select));
                } else {
                    mImgTitleFocus.setVisibility(INVISIBLE);
                    mImgTitile.setVisibility(INVISIBLE);
                    mImgTitleCurrent.setVisibility(VISIBLE);
                }
            } else {

                mLine.setVisibility(GONE);

                if (tab.getTitleType() == TAB_TEXT_TYPE) {
                    mTvTitile.setTextColor(mContext.getResources().getColor(R.color.text_color_normal));
                }  else {
                    mImgTitleFocus.setVisibility(INVISIBLE);
                    mImgTitile.setVisibility(VISIBLE);
                    mImgTitleCurrent.setVisibility(INVISIBLE);
                }
            }
        }
    }
}

/*
 * Pager adapter that serves a list of ready-made views: each page adds the stored view to the
 * container and destroying a page removes it again. setData copies the given list into the
 * adapter's own list, and since getItemPosition answers POSITION_NONE, notifyDataSetChanged makes
 * the pager rebuild every page.
 */
package com.tencent.gamerevacommon.bussiness.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏体验 ViewPager适配器
 */
public class GmMcPlayOpeateGuideAdapter extends PagerAdapter {
    private List<View> viewList = new ArrayList<>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewList.get(position);
        // The stored View itself is added, so it must have no other parent when its position is
        // built.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @NonNull
    List<View> getData() {
        if (viewList == null) {
            viewList = new ArrayList<>();
        }
        return viewList;
    }

    public void setData(@Nullable List<View> viewList) {
        // Clearing first means null or empty input leaves the pager with no pages.
        this.viewList.clear();
        if (viewList != null && !viewList.isEmpty()) {
            this.viewList.addAll(viewList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}

/*
 * Pager adapter for attention tabs. The page count follows the tab list, each page's fragment
 * comes from the bind listener, and the page the pager last marked as primary is remembered for
 * callers. Because every item reports POSITION_NONE, notifyDataSetChanged makes the pager drop and
 * rebuild all pages, so new tab data fully replaces the old fragments.
 */
package com.tencent.mirora.home.ufohome;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import ui.page.base.BasePageFragment2;

import java.util.ArrayList;
import java.util.List;

public class AttentionFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private AttentionFragmentBindListener listener;
    protected List<AttentionTabBean> tabs = new ArrayList<>();
    private BasePageFragment2 mCurrentView;

    public AttentionFragmentPagerAdapter(FragmentManager fm,
                                         AttentionFragmentBindListener listener) {
        super(fm);
        this.listener = listener;
    }

    public interface AttentionFragmentBindListener {
        BasePageFragment2 bindFragment(int page);
    }

    @Override
    public Fragment getItem(int position) {
        return listener.bindFragment(position);
    }

    /**
     * Only swaps the list reference. Callers must call notifyDataSetChanged for the pager to see
     * the new count, and a null list yields zero pages.
     */
    public void setData(List<AttentionTabBean> tab) {
        tabs = tab;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        return (Fragment) super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The cast requires every page object to be a BasePageFragment2, which bindFragment's
        // return type provides.
        mCurrentView = (BasePageFragment2) object;
    }

    /**
     * Returns null until the pager has marked some page as primary.
     */
    public BasePageFragment2 getPrimaryItem() {
        return mCurrentView;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}

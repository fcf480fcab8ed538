/*
 * Supplies ViewPager2 pages from a generic tab list, with each page's fragment built by the
 * listener passed to the constructor. setData stores the list and gives each entry a page id taken
 * from its hashCode. getItemId and containsItem then let FragmentStateAdapter match existing
 * fragments to entries after the data changes. getFragmentAtIndex finds a fragment that has
 * already been created by trying tags first and then ids.
 */
package com.tencent.gamereva.zennorio.config;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.tencent.gamermm.ui.base.GamerFragment;

import java.util.ArrayList;
import java.util.List;

public class GamePlayPagerAdapter<T> extends FragmentStateAdapter {

    public interface GamePlayPagerListener {
        GamerFragment bindFragment(int postion);
    }

    protected List<T> tabs = new ArrayList<>();

    List<Long> pageIds = new ArrayList<>();

    private GamePlayPagerListener listener;

    public GamePlayPagerAdapter(@NonNull Fragment fragment, GamePlayPagerListener listener) {
        super(fragment);
        this.listener = listener;
    }

    public void setData(List<T> data) {
        tabs = data;
        pageIds.clear();
        // A null list produces no ids and getItemCount returns 0. Entries with equal hashCodes get
        // duplicate ids.
        for (T t : tabs == null ? new ArrayList<T>() : tabs) {
            pageIds.add(Long.valueOf(t.hashCode()));
        }
    }

    public Fragment getFragmentAtIndex(int pos, FragmentManager manager) {
        // FragmentStateAdapter tags its fragments "f" plus the item id, so this lookup comes
        // first. The position-based tag and the id lookups are fallbacks, and null is returned
        // when none of them match.
        Fragment fragment = manager.findFragmentByTag("f" + getItemId(pos));
        if (fragment == null) {
            fragment = manager.findFragmentByTag("f" + pos);
        }
        if (fragment == null) {
            fragment = manager.findFragmentById((int) getItemId(pos));
        }
        if (fragment == null) {
            fragment = manager.findFragmentById(pos);
        }

        return fragment;
    }

    @Override
    public Fragment createFragment(int position) {
        return listener.bindFragment(position);
    }

    @Override
    public long getItemId(int position) {
        // A position outside the id list, including any position before setData, maps to id 0.
        if (position >= 0 && position < pageIds.size()) {
            return pageIds.get(position);
        } else {
            return 0;
        }
    }

    @Override
    public boolean containsItem(long itemId) {
        return pageIds.contains(itemId);
    }

    @Override
    public int getItemCount() {
        return tabs == null ? 0 : tabs.size();
    }
}

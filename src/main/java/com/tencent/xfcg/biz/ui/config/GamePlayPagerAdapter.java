/*
 * ViewPager2 adapter whose page count follows the tab list and whose fragments come from the
 * listener by position. Page ids are the tabs' hash codes, rebuilt in setData, so getItemId and
 * containsItem agree with the current list.
 */
package com.tencent.xfcg.biz.ui.config;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.tencent.xfcg.biz.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class GamePlayPagerAdapter<T> extends FragmentStateAdapter {

    protected List<T> tabs = new ArrayList<>();
    /**
     * Runs parallel to tabs; equal tabs share an id, and negative hash codes stay negative as
     * longs.
     */
    List<Long> pageIds = new ArrayList<>();
    private GamePlayPagerListener listener;

    public GamePlayPagerAdapter(Fragment manager, GamePlayPagerListener listener) {
        super(manager);
        this.listener = listener;
    }

    /**
     * The list is stored by reference and pageIds is rebuilt; a null list gives no pages. Callers
     * must notify the adapter themselves.
     */
    public void setData(List<T> tabs) {
        this.tabs = tabs;
        pageIds.clear();
        for (T t : tabs == null ? new ArrayList<T>() : tabs) {
            pageIds.add((long) t.hashCode());
        }
    }

    //取出fragment的tag方法
    public Fragment getFragmentAtIndex(int index, FragmentManager fm) {
        // Tries four lookups in turn and returns null if all miss. First is tag "f" plus the item
        // id, the tag FragmentStateAdapter gives its fragments. Then tag "f" plus the index, then
        // the item id cast back to int as a view id, then the index as an id.
        Fragment page = fm.findFragmentByTag("f" + getItemId(index));
        if (page == null) {//如果fragment对应tag没找到，只能试试普通的tag规则了
            page = fm.findFragmentByTag("f" + index);
        }
        if (page == null) {//还没找到，只能冒险用id找找看了
            page = fm.findFragmentById((int) getItemId(index));
        }
        if (page == null) {//还没找到，只能冒险用id找找看了
            page = fm.findFragmentById(index);
        }

        return page;
    }

    @Override
    public Fragment createFragment(int position) {
        return listener.bindFragment(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions outside the list, including any before setData runs, map to id 0.
        if (position >= 0 && position < pageIds.size()) {
            return pageIds.get(position);
        }
        return 0;
    }

    @Override
    public boolean containsItem(long itemId) {
        return pageIds.contains(itemId);
    }

    @Override
    public int getItemCount() {
        return tabs == null ? 0 : tabs.size();
    }

    public interface GamePlayPagerListener {
        BaseFragment bindFragment(int position);
    }
}

/*
 * Supplies fragment pages to a ViewPager. Page count and titles come from the items list, while
 * the fragments come from the ItemFactory by position, so both must agree on what each position
 * means. getItemPosition always answers POSITION_NONE, so each notifyDataSetChanged makes the
 * pager destroy and rebuild its pages through the factory. Whenever the pager settles on a page,
 * setPrimaryItem records it, and callers read it back through getPrimaryItem.
 */
package app.home.card;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import ui.page.base.BasePageFragment2;

public class CardPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * May be set to null through setItems; getCount and getPageTitle treat null as an empty list.
     */
    public List<TabItem> items = new ArrayList<>();
    public ItemFactory itemFactory;
    /**
     * Stays null until the pager first calls setPrimaryItem.
     */
    public BasePageFragment2 primaryItem;

    public CardPagerAdapter(@NonNull FragmentManager fm, ItemFactory factory) {
        super(fm);
        itemFactory = factory;
    }

    public CardPagerAdapter(@NonNull FragmentManager fm, ItemFactory factory, int behavior) {
        super(fm, behavior);
        itemFactory = factory;
    }

    public BasePageFragment2 getPrimaryItem() {
        return primaryItem;
    }

    /**
     * Keeps the given list itself rather than a copy; the pager sees a new count only after
     * notifyDataSetChanged.
     */
    public void setItems(List<TabItem> items) {
        this.items = items;
    }

    @Override
    public void destroyItem(@NonNull @NotNull ViewGroup container, int position, @NonNull @NotNull Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Tells the pager that no existing page keeps its place, so after a data change every page
        // is recreated instead of reused.
        return POSITION_NONE;
    }


    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @NotNull
    @Override
    public Fragment getItem(int position) {
        // The factory gets only the position, not the TabItem, so it must index the same data as
        // items.
        return itemFactory.createItem(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // With a non-null list, position must be below its size or get throws.
        return items == null ? "" : items.get(position).title;
    }

    @Override
    @NonNull
    public final Object instantiateItem(@NonNull ViewGroup container, int position) {
        return (Fragment) super.instantiateItem(container, position);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // Cast assumes every page is a BasePageFragment2, which holds as long as the factory is the
        // only source of pages.
        primaryItem = (BasePageFragment2) object;
    }

    public interface ItemFactory {
        BasePageFragment2 createItem(int position);
    }
}

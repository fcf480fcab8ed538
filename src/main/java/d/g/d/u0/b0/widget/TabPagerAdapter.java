/*
 * Builds ViewPager pages and titles from a TabFactory, while items only sets how many pages there
 * are. Because getItemPosition returns POSITION_NONE for every page, each notifyDataSetChanged
 * recreates all pages. setPrimaryItem records the selected page in currentPage.
 */
package d.g.d.u0.b0.widget;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import ui.page.base.BasePageFragment2;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TabPagerAdapter<T> extends FragmentStatePagerAdapter {
    public TabFactory tabFactory;
    public List<T> items = new ArrayList<T>();
    public BasePageFragment2 currentPage;

    public TabPagerAdapter(@NonNull FragmentManager fm,  TabFactory tabFactory) {
        super(fm);
        this.tabFactory = tabFactory;
    }

    public void setItems(List<T> items) {
        // Stores the list by reference and calls no notifyDataSetChanged. A null list gives a
        // count of zero.
        this.items = items;
    }



    @Override
    public void destroyItem(@NonNull @NotNull ViewGroup container, int position, @NonNull @NotNull Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return items==null?0:items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged, so
        // changed items take effect.
        return POSITION_NONE;
    }

    @NonNull
    @NotNull
    @Override
    public Fragment getItem(int position) {
        // The position is passed through unchanged, and items is not consulted; the factory
        // decides what each position shows.
        return tabFactory.createPage(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabFactory.getTitle(position);
    }

    @NonNull
    @Override
    public final Object instantiateItem(@NonNull ViewGroup container, int position) {
        return (Fragment) super.instantiateItem(container,position);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // The cast needs every page to be a BasePageFragment2, which the return type of
        // TabFactory.createPage guarantees for pages built here.
        currentPage = (BasePageFragment2) object;
    }

    public interface TabFactory {
        BasePageFragment2 createPage(int position);
        CharSequence getTitle(int position);
    }
}

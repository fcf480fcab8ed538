package ui.pager.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import ui.page.base.BasePageFragment2;

/**
 * Tab pages that keep their state: one page a key, titled by the tab titles; the subclass creates
 * each page. Remembers the page in front.
 */
public abstract class FragmentStateTabAdapter extends FragmentStatePagerAdapter {

    private final String[] pageKeys;
    private final String[] titles;
    private Fragment currentFragment;

    public FragmentStateTabAdapter(FragmentManager fm, String[] pageKeys, String[] titles) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pageKeys = pageKeys;
        this.titles = titles;
    }

    public abstract Fragment createFragment(int position);

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    @Override
    public int getCount() {
        return pageKeys == null ? 0 : pageKeys.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null && position < titles.length ? titles[position] : null;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        currentFragment = (Fragment) object;
    }

    /**
     * The page in front, when it is a BasePageFragment2; null before the first page is shown.
     */
    public BasePageFragment2 getCurrentFragment() {
        return currentFragment instanceof BasePageFragment2 ? (BasePageFragment2) currentFragment : null;
    }
}

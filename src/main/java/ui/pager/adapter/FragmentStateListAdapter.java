package ui.pager.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.gamermm.ui.widget.tablayout.GamerTabLayoutStatePagerAdapter;

/**
 * Pager adapter over a fixed array of fragments with tab titles (GamerTabLayoutStatePagerAdapter
 * under the names the app's pages use: getFragment and logInstantiate).
 */
public class FragmentStateListAdapter extends GamerTabLayoutStatePagerAdapter {

    public final Fragment[] fragments;

    public FragmentStateListAdapter(FragmentManager fm, Fragment[] fragments, String[] tabTitles) {
        super(fm, fragments, tabTitles);
        this.fragments = fragments;
    }

    /** The fragment for a page that the pager has not made yet; by default the one given. */
    public Fragment getFragment(int position) {
        return super.createFragment(position);
    }

    /** Called when the pager puts a fragment on a page (made or restored). */
    public void logInstantiate(int position, Fragment fragment) {
        super.onInstantiateFragment(position, fragment);
    }

    @Override
    protected final Fragment createFragment(int position) {
        return getFragment(position);
    }

    @Override
    protected final void onInstantiateFragment(int position, Fragment fragment) {
        logInstantiate(position, fragment);
    }
}

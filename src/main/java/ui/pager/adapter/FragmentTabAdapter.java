package ui.pager.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.gamermm.ui.widget.tablayout.GamerTabLayoutPagerAdapter;

/**
 * Pager adapter that keeps every fragment of a fixed array, with tab titles
 * (GamerTabLayoutPagerAdapter).
 */
public class FragmentTabAdapter extends GamerTabLayoutPagerAdapter {

    public FragmentTabAdapter(FragmentManager fm, Fragment[] fragments, String[] tabTitles) {
        super(fm, fragments, tabTitles);
    }
}

/*
 * Static helpers for the home screen's tabs. parseTabIndexes maps a page key, compared
 * case-insensitively, to a three-slot index array. buildBottomTabs builds the bottom navigation
 * items from optional remote icon URLs held in in-memory storage, and createTabFragment creates
 * the fragment for a tab index. Two mutable public static fields carry red-dot settings for other
 * code to read or set.
 */
package app.base.mvvm;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.mirora.R;
import com.tencent.mirora.home.group.GroupBaseFragment;
import com.tencent.mirora.home.usercenter.myinfo.MyInfoFragment;
import com.tencent.mirora.model.bean.TestRedDotBaseBean;
import com.tencent.gamermm.interfaze.GamerProvider;

import ui.page.base.BasePageFragment2;
import app.core.AppConfig;
import app.core.AppNavigation;
import gamer.app.core.IAppUrls;
import app.core.MenuItem;
import app.game.model.HomeImageUrls;

import java.util.ArrayList;
import java.util.List;

public class HomeTabs {
    public static boolean redDotEnabled = true;
    public static TestRedDotBaseBean redDotBean;

    /**
     * 主界面, 内容页解析
     */
    public static int[] parseTabIndexes(@Nullable String sz) {
        // Returns three slots, all starting at 0; only the first two are ever set here. A null or
        // empty key, or any unlisted key, returns {0, 0, 0}. For example, "ceshi" gives {2, 1, 0}
        // when AppConfig.isAlwaysEnabled() is true and {0, 0, 0} otherwise; "grouphome" gives {3,
        // 0, 0}, and "category" gives {0, 2, 0}.
        int[] arrays = new int[]{0, 0,  0};
        if (sz == null || sz.length() == 0) {
            return arrays;
        }

        // Lowercasing makes the match case-insensitive, so "LIVE" and "live" both give {0, 1, 0}.
        sz = sz.toLowerCase();
        switch (sz) {
            case "zhaomu":
                arrays[0] = AppConfig.isAlwaysEnabled() ? 2 : 0;
                break;
            case "ceshi":
                arrays[0] = AppConfig.isAlwaysEnabled() ? 2 : 0;
                arrays[1] = AppConfig.isAlwaysEnabled() ? 1 : 0;
                break;
            case "gerenzhongxin":
                arrays[0] = 3;
                break;
            case "faxian":
                arrays[0] = 1;
                break;
            case "live":
                arrays[1] = 1;
                break;
            case "grouphome":
                arrays[0] = 3;
                arrays[1] = 0;
                break;
            case "category":
                arrays[1] = 2;
                break;
            default:
        }
        return arrays;
    }

    public static List<MenuItem> buildBottomTabs() {
        final HomeImageUrls homeImageUrls = (HomeImageUrls) GamerProvider.provideStorage().getMemory("KEY_BOTTOM_NAV_IMAGE");
        // The capacity is only an initial hint: five items are always added, so the list grows
        // past it in both cases.
        final List<MenuItem> tabItems = new ArrayList<>(AppConfig.isAlwaysEnabled() ? 4 : 3);

        // Each tab uses its bundled selected, normal and click resources when storage holds no
        // URLs or that tab's normal image URL is empty. Otherwise it uses the remote active and
        // normal URLs.
        if (homeImageUrls == null || TextUtils.isEmpty(homeImageUrls.recommendImgUrl)) {
            tabItems.add(new MenuItem("首页", R.drawable.app_home_icon_recommend_selected, R.drawable.app_home_icon_recommend_normal, R.raw.app_home_icon_recommend_click));
        } else {
            tabItems.add(new MenuItem("首页", homeImageUrls.recommendActImgUrl, homeImageUrls.recommendImgUrl));
        }

        if (homeImageUrls == null || TextUtils.isEmpty(homeImageUrls.findImgUrl)) {
            tabItems.add(new MenuItem("游戏", R.drawable.app_home_icon_discover_selected, R.drawable.app_home_icon_discover_normal, R.raw.app_home_icon_discover_click));
        } else {
            tabItems.add(new MenuItem("游戏", homeImageUrls.findActImgUrl, homeImageUrls.findImgUrl));
        }

        // This tab ignores remote URLs. It uses the same bundled icon for both states, passes 0
        // for the click resource and sets progress to 1.
        MenuItem groupTab = new MenuItem("社群", R.mipmap.app_tab_icon_cfactory_add, R.mipmap.app_tab_icon_cfactory_add, 0);
        groupTab.progress = 1;
        tabItems.add(groupTab);

        if (homeImageUrls == null || TextUtils.isEmpty(homeImageUrls.testImgUrl)) {
            tabItems.add(new MenuItem("社群", R.drawable.app_home_icon_test_selected, R.drawable.app_home_icon_test_normal, R.raw.app_home_icon_test_click));
        } else {
            tabItems.add(new MenuItem("社群", homeImageUrls.testActImgUrl, homeImageUrls.testImgUrl));
        }

        if (homeImageUrls == null || TextUtils.isEmpty(homeImageUrls.mineImgUrl)) {
            tabItems.add(new MenuItem("我的", R.drawable.app_home_icon_mine_selected, R.drawable.app_home_icon_mine_normal, R.raw.app_home_icon_mine_click));
        } else {
            tabItems.add(new MenuItem("我的", homeImageUrls.mineActImgUrl, homeImageUrls.mineImgUrl));
        }
        return tabItems;
    }

    /**
     * Indexes 0 and 1 are resolved through router routes and cast to BasePageFragment2, and 3
     * gives a GroupBaseFragment. Any other value, including 2, 4 or a negative index, gives a
     * MyInfoFragment.
     */
    public static BasePageFragment2 createTabFragment(Activity activity, int tabIdx) {
        BasePageFragment2 frag;
        IAppUrls appUrls = AppNavigation.getUrlApi();
        if (tabIdx == 0) {
            frag = (BasePageFragment2) Router.build(appUrls.openMainContent()).getFragment(activity);
        } else if (tabIdx == 1) {
            frag = (BasePageFragment2) Router.build(appUrls.openGameContent()).getFragment(activity);
        } else if (tabIdx == 3) {
            frag = new GroupBaseFragment();
        } else {
            frag = new MyInfoFragment();
        }
        return frag;
    }
}

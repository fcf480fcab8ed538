/*
 * Hosts a tabbed search screen: a ViewPager of three SearchFragment pages that share one search
 * box. Typing is observed through an RxBinding text-change stream. Empty text clears every
 * non-null fragment's results. Non-empty text stores the word in the pager adapter and refreshes
 * fragments whose isPageActive is false. The keyboard search action and the search icon run
 * performSearch, which hides the keyboard and sends the word to the fragment at the current pager
 * index. The adapter keeps the latest word so that each SearchFragment it instantiates is handed
 * it. softInputVisible mirrors keyboard state from a registered listener, so hiding is only
 * requested while the keyboard is shown.
 */
package com.tencent.mirora.search;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.KeyboardUtils;
import com.tencent.mirora.R;

import app.core.AppNavigation;
import app.search.SearchFragment;
import app.search.SearchSuggestView;
import ui.page.base.BaseTopBarActivity;
import app.base.state.PageViewDefaults;
import ui.pager.adapter.FragmentStateListAdapter;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class UfoComplexSearchActivity extends BaseTopBarActivity implements SearchSuggestView {

    /**
     * Tab titles in page order. Their count sizes the fragments array and the pager's off-screen
     * limit, and getFragment's cases 0 to 2 match these three entries.
     */
    public static final String[] tabTitles = new String[] { "全部", "云游戏", "好看" };

    /**
     * Filled from the launch extras by initParam. searchType picks the initial page. A non-empty
     * searchWord is put into the box at the end of setupContentView, after the text-change
     * subscription exists.
     */
    @InjectParam(keys = "search_word") public String searchWord;
    @InjectParam(keys = "search_type") public int searchType;

    /**
     * One slot per tab, passed to the pager adapter; every read here null-checks each slot.
     */
    public SearchFragment[] fragments = new SearchFragment[tabTitles.length];
    public SearchPagerAdapter pagerAdapter;
    /**
     * Cached by getTextChanges so repeated calls return the same Observable.
     */
    public Observable<CharSequence> textChanges;
    /**
     * Set by onSoftInputChanged and reset to false after each hide request.
     */
    public boolean softInputVisible = false;

    /**
     * Creates SearchFragment pages by position and hands each instantiated SearchFragment the
     * latest search word.
     */
    public static class SearchPagerAdapter extends FragmentStateListAdapter {

        /**
         * Latest word, set by performSearch and the non-empty branch of the text-change handler;
         * it starts empty.
         */
        public String searchWord = "";

        public SearchPagerAdapter(FragmentManager fm, Fragment[] fragments, String[] tabTitles) {
            super(fm, fragments, tabTitles);
        }

        public void setSearchWord(String searchWord) {
            this.searchWord = searchWord;
        }

        @Override
        public Fragment getFragment(int position) {
            Fragment fragment;
            switch (position) {
                case 0: {
                    // 全部
                    fragment = SearchFragment.newInstance(0);
                    break;
                }
                case 1: {
                    // 云游戏
                    fragment = SearchFragment.newInstance(1);
                    break;
                }
                case 2: {
                    // 好看
                    fragment = SearchFragment.newInstance(2);
                    break;
                }
                default: {
                    GULog.w("ufo", "异常位置 position: " + position +", ViewPager长度：" + fragments.length);
                    fragment = SearchFragment.newInstance(0);
                }
            }
            GULog.i("ufo", "create " + position + " fragment, search word: " + searchWord);
            return fragment;
        }

        @Override
        public void logInstantiate(int position, Fragment fragment) {
            super.logInstantiate(position, fragment);
            if (fragment instanceof SearchFragment) {
                ((SearchFragment)fragment).setKeywordAndRefresh(searchWord);
            }
        }
    }

    @Override
    public void initParam() {
        Router.injectParams(this);
    }

    /**
     * Hides the keyboard if it is shown. For non-empty text, it stores the word in the adapter and
     * asks the fragment at the current pager index to search it. Empty text only hides the
     * keyboard.
     */
    public final void performSearch() {
        EditText editText = (EditText) VH().findView(R.id.search_edit_text);
        if (softInputVisible) {
            KeyboardUtils.hideSoftInput(editText);
            softInputVisible = false;
        }

        CharSequence content = editText.getText();
        if (!TextUtils.isEmpty(content)) {
            pagerAdapter.setSearchWord(content.toString());
            ViewPager viewPager = (ViewPager) VH().findView(R.id.view_pager);
            // The pager's current item indexes the fragments array directly, so page positions
            // must match array slots; a null slot is skipped.
            SearchFragment fragment = fragments[viewPager.getCurrentItem()];
            if (fragment != null) {
                fragment.searchKeyword(content.toString());
            }
        }
    }

    /**
     * Creates the text-change Observable for the search box on the first call and reuses it
     * afterwards.
     */
    public Observable<CharSequence> getTextChanges() {
        if (textChanges == null) {
            textChanges = RxTextView.textChanges((TextView) VH().findView(R.id.search_edit_text));
        }
        return textChanges;
    }

    /**
     * Whatever the argument, this only hides the keyboard, and only while softInputVisible is
     * true.
     */
    @Override
    public void setKeyboardVisible(boolean visible) {
        if (softInputVisible) {
            KeyboardUtils.hideSoftInput(VH().findView(R.id.search_edit_text));
            softInputVisible = false;
        }
    }

    @Override
    public void showSuggestions(List<String> suggestions) {

    }

    @Override
    public void showHotWords(String[] words) {

    }

    @Override
    public void onDestroy() {
        // Drops the subscriptions added through addSubscription, including the text-change one,
        // before the superclass teardown.
        clearSubscription();
        super.onDestroy();
    }

    /**
     * The height is not used; visibility is queried again from KeyboardUtils.
     */
    private void onSoftInputChanged(int height) {
        softInputVisible = KeyboardUtils.isSoftInputVisible(this);
    }

    /**
     * Wires the box, back, search, clear and shortcut buttons, then builds the pager adapter. The
     * off-screen limit equals the tab count, so all three pages stay retained. The tab strip is
     * linked, and setCurrentPageIf gets searchType and the tab count to choose the start page.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setupContentView() {
        VH().requestFocus(R.id.search_edit_text).setOnEditorActionListener(R.id.search_edit_text, new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                }
                // Returning false leaves the editor action to its default handling after the
                // search.
                return false;
            }
        }).setOnClickListener(R.id.nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }).setOnClickListener(R.id.search_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSearch();
            }
        }).setOnClickListener(R.id.search_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点了之后会触发 TextChanges
                VH().setText(R.id.search_edit_text, "");
            }
        }).setOnClickListener(R.id.search_game, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes to the search URL the navigation API builds for type 1 with an empty
                // word. The next button does the same for type 2.
                Router.build(AppNavigation.getUrlApi().getSearchUrl(1, "")).go(getContext());
            }
        }).setOnClickListener(R.id.search_hao_kan, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Router.build(AppNavigation.getUrlApi().getSearchUrl(2, "")).go(getContext());
            }
        }).setPagerAdapter(R.id.view_pager, pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager(), fragments, tabTitles))
        .setOffscreenPageLimit(R.id.view_pager, fragments.length)
        .setTabViewPager(R.id.search_top_tab, (ViewPager) VH().findView(R.id.view_pager))
        .setCurrentPageIf(R.id.view_pager, searchType, fragments.length, false);
        KeyboardUtils.registerSoftInputChangedListener(this, height -> onSoftInputChanged(height));
        // Added to the subscriptions so onDestroy can clear it.
        addSubscription(getTextChanges().subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence text) {
                boolean isEmpty = TextUtils.isEmpty(text);
                // search_body and search_close get !isEmpty while search_tips gets isEmpty, so the
                // tips and the result area always toggle opposite each other.
                VH().setGone(R.id.search_body, !isEmpty).setGone(R.id.search_close, !isEmpty).setGone(R.id.search_tips, isEmpty);
                if (isEmpty) {
                    showPageEmpty(false);
                    showLoadProgress(false);
                    for (SearchFragment fragment : fragments) {
                        if (fragment!= null) {
                            fragment.clearSearchResults();
                        }
                    }
                } else {
                    // Only fragments reporting isPageActive false are refreshed on typing.
                    // performSearch is what sends the word to the current page.
                    pagerAdapter.setSearchWord(text.toString());
                    for (SearchFragment fragment : fragments) {
                        if (fragment!= null) {
                            if (!fragment.isPageActive()) {
                                fragment.setKeywordAndRefresh(text.toString());
                            }
                        }
                    }
                }
            }
        }));
        // The injected word is set after the subscription exists, so it flows through the handler
        // to the adapter and the fragments.
        KeyboardUtils.showSoftInput(VH().findView(R.id.search_edit_text));
        VH().setTextIf(R.id.search_edit_text, searchWord, !TextUtils.isEmpty(searchWord));
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_ufo_complex_search;
    }

    @Override
    public int provideCustomTopBarViewId() {
        return R.id.search_bar;
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View emptyView) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyView);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View errorView) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, errorView);
    }

    @Override
    public void loadPageData() {
        // DO NOTHING
    }
}

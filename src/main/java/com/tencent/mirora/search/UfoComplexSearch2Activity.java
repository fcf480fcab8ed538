/*
 * Runs a search page made of a text field, a saved history list, hot-word tags, a popup of
 * suggested words and a four-tab pager of result fragments. Every text change goes through one
 * handler. When the text is empty, that handler resets the page; otherwise it passes the word to
 * the pager and its fragments and feeds it into a debounced suggestion stream. An explicit search
 * can start from the keyboard key, the search button, a history row, a hot tag or a suggestion.
 * Each one shows the results body, closes the keyboard, reports the trimmed field text, searches
 * in the current tab and prepends the word to history. History is stored per account as one
 * encoded cache string and written back every time the page stops.
 */
package com.tencent.mirora.search;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.KeyboardUtils;
import com.tencent.mirora.R;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.ui.widget.flow.FlowLayout;
import com.tencent.gamermm.ui.widget.flow.TagFlowLayout;

import app.api.GamerApi;
import app.base.state.PageViewDefaults;
import app.base.state.PageDelegate;
import app.recycler.GameTagFactory;
import app.search.SearchFragment;
import app.search.SearchKeywordPresenter;
import app.search.SearchKeywordView;
import app.search.SearchPopup;
import app.search.SearchQueryFunc;
import app.search.SearchSuggestView;
import app.storage.CacheManager;
import app.text.span.GamerViewHolder;
import app.ui.list.checkable.FlowTagAdapter;
import gamer.common.util.ErrorHandlingSubscriber;
import gamer.common.util.EventTracker;
import ui.page.base.BaseTopBarActivity;
import ui.pager.adapter.FragmentStateListAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

@Route(value = "mirora://native.page.UfoComplexSearch", interceptors = {"SearchPageInterceptor"}
        , intParams = {"search_type"}, stringParams = {"search_word"})
public class UfoComplexSearch2Activity extends BaseTopBarActivity implements SearchSuggestView {


    // Titles for pager positions 0 to 3 in order; they are handed to SearchPagerAdapter together
    // with fragments, which also has four slots.
    public static final String[] tabNames = new String[]{"综合", "游戏", "内测", "文章"};
    // Filled by Router.injectParams in initParam and used to pick the pager page that is shown
    // first.
    @InjectParam(keys = "search_type")
    public int searchType;
    // Filled by injection; when it is non-empty, setupContentView writes it into the text field at
    // the very end, so it runs through the text-change handler like typed input.
    @InjectParam(keys = "search_word")
    public String searchWord;

    public PageDelegate<GamerApi, SearchSuggestView, SearchKeywordView> presenter;
    public SearchPagerAdapter pagerAdapter;
    // Slots start as null and are indexed by the pager's current item, so every use checks for
    // null; the offscreen limit equals this length, so the four tabs are kept alive once created.
    public SearchFragment[] fragments = new SearchFragment[4];
    // Updated by onSoftInputChanged; hiding code acts only while it is true and then clears it.
    public boolean softInputVisible = false;

    //region 历史记录
    public BaseQuickAdapter<String, GamerViewHolder> historyAdapter;
    //endregion

    //region query suggestions
    public PublishSubject<String> querySubject;
    public ListView popupListView;
    public ArrayAdapter suggestAdapter;
    public SearchPopup suggestPopup;
    // Backing list of suggestAdapter; showSuggestionPopup refills it in place so the adapter sees
    // the new items.
    public List<String> suggestions = new ArrayList<>();
    // Created lazily by getTextChangeObservable and reused after that.
    public Observable<CharSequence> textChangeObservable;
    // Set by performSearch; while it is true, the suggestion filter drops every query. Within this
    // class it is cleared only through acceptQuery.
    public boolean suppressSuggest = false;


    //endregion

    @Override
    public void initParam() {
        // Fields that are absent from the extras keep their declared defaults: 0 for searchType
        // and null for searchWord.
        Router.injectParams(this);
    }

    @Override
    public void connectMVP() {
        // Wires GamerApi as the model, this activity as the view and a SearchKeywordPresenter;
        // later calls reach that presenter through obtainPresenter.
        presenter = new PageDelegate<>(this.getContext());
        presenter.setModel(GamerApi.getInstance())
                .setView(this)
                .setPresenter(new SearchKeywordPresenter())
                .attachPresenter();
    }

    @Override
    public void loadPageData() {
        presenter.obtainPresenter().subscribe();
    }

    @Override
    public void setKeyboardVisible(boolean visible) {
        // Only closes the keyboard, and only when softInputVisible is true; it then clears the
        // flag so a second call does nothing.
        if (softInputVisible) {
            EditText editText = VH().findView(R.id.search_edit_text);
            KeyboardUtils.hideSoftInput(editText);
            softInputVisible = false;
        }
    }

    @Override
    public void onDestroy() {
        // Subscriptions are cleared before the popup is dismissed, so the text and suggestion
        // streams stop before the popup goes away.
        clearSubscription();
        suggestPopup.dismiss();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Runs on every stop, so additions, single removals and full clears from this visit are
        // written to the cache.
        saveSearchHistory(historyAdapter.getData());
        super.onStop();
    }

    @Override
    public int provideCustomTopBarViewId() {
        return R.id.search_bar;
    }

    //region views & interactions

    @Override
    public void onEmptyWidgetInflate(@NonNull View view) {
        PageViewDefaults.onEmptyWidgetInflate(this, view);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View view) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, view);
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_ufo_complex_search2;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setupContentView() {
        // Must run first, because the text subscription below calls querySubject and suggestPopup,
        // which are created here.
        this.initSuggestPipeline();

        // 搜索设置
        VH()
                .requestFocus(R.id.search_edit_text)
                .setOnEditorActionListener(R.id.search_edit_text, new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Returns false even after a search, so the editor action is not reported
                        // as consumed.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            performSearch();
                            suggestPopup.dismiss();
                        }
                        return false;
                    }
                })
                .setOnClickListener(R.id.search, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        performSearch();
                        suggestPopup.dismiss();
                    }
                })
                .setOnClickListener(R.id.nav_back, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
        ;


        // 清除搜索词
        VH()
                .setOnClickListener(R.id.search_close, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty text takes the text handler's empty branch, which dismisses the
                        // popup and clears the results of each fragment.
                        VH().setText(R.id.search_edit_text, "");
                    }
                })
        ;

        VH()
                .setLayoutManager(R.id.search_history_rv, new LinearLayoutManager(this))
                .setRecyclerAdapter(R.id.search_history_rv, historyAdapter = new BaseQuickAdapter<String, GamerViewHolder>(R.layout.item_search_history, loadSearchHistory()) {
                    @Override
                    public void convert(@NonNull GamerViewHolder holder, String item) {
                        holder.setText(R.id.search_text, item)
                                .addOnClickListener(R.id.clean);
                    }
                })
                .setOnClickListener(R.id.clean_search_history, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The count is read before clearing, so the removal notice still covers
                        // the old rows; with 3 entries it removes the range starting at 0 with
                        // count 3.
                        int itemCount = historyAdapter.getItemCount();
                        historyAdapter.getData().clear();
                        historyAdapter.notifyItemRangeRemoved(0, itemCount);
                        updateHistoryVisibility();
                    }
                })
        ;


        // 分页查询设置
        VH()
                // 加入tab到adapter
                .setPagerAdapter(R.id.view_pager, pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager(), fragments, tabNames))
                // 设置ViewPager的预加载页面数量
                .setOffscreenPageLimit(R.id.view_pager, fragments.length)
                // tab与ViewPager绑定
                .setTabViewPager(R.id.search_top_tab, VH().<ViewPager>findView(R.id.view_pager))
                // 根据搜索类型设置初始页面
                .setCurrentPageIf(R.id.view_pager, searchType, fragments.length, false);

        // 添加事件handler
        historyAdapter.setOnItemClickListener(this::onHistoryItemClick);
        // Child clicks arrive only for views registered with addOnClickListener in convert, which
        // here is R.id.clean.
        historyAdapter.setOnItemChildClickListener(this::onHistoryItemChildClick);
        // 软键盘状态监听器
        KeyboardUtils.registerSoftInputChangedListener(this, this::onSoftInputChanged);

        // 订阅关键词变化
        this.addSubscription(this.getTextChangeObservable()
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        // RxTextView.textChanges emits the field's current text on subscription,
                        // so this handler also runs once right away with the initial text.
                        boolean textEmpty = TextUtils.isEmpty(charSequence);

                        // 搜索关键词为空时隐藏清除按钮
                        VH()
                                .setGone(R.id.search_close, !textEmpty);
                        // The boolean passed to setGone is true to show a view. The empty branch
                        // shows the hot-search and history areas and clears fragment results.
                        if (textEmpty) {
                            // 搜索清空时，隐藏suggestion
                            suggestPopup.dismiss();
                            // 搜索词为空，显示搜索相关的view
                            VH()
                                    .setGone(R.id.hot_search_history, true)
                                    .setGone(R.id.hot_search_area, true)
                            ;
                            showPageEmpty(false);
                            showLoadProgress(false);
                            // 清空搜索结果
                            for (SearchFragment fragment : fragments) {
                                if (fragment != null) {
                                    fragment.clearSearchResults();
                                }
                            }
                        } else {
                            // The pager's word is updated before the loop, so fragments created
                            // later start with it. Only fragments that are not active are
                            // refreshed here; the active tab waits for an explicit search. The raw
                            // word is then pushed into querySubject.
                            pagerAdapter.setSearchWord(charSequence.toString());
                            for (SearchFragment fragment : fragments) {
                                if (fragment != null && !fragment.isPageActive()) {
                                    fragment.setKeywordAndRefresh(charSequence.toString());
                                }
                            }
                            // 搜索关键词不为空，获取搜索联想词
                            querySubject.onNext(charSequence.toString());
                        }
                    }
                }));

        // 弹出键盘，并填入传入的搜索词
        KeyboardUtils.showSoftInput(VH().findView(R.id.search_edit_text));
        // Runs after the text subscription exists, so an injected word such as "abc" sets the
        // pager word, refreshes the inactive fragments and queues a suggestion query; it does not
        // call performSearch.
        this.VH().setTextIf(R.id.search_edit_text, searchWord, !TextUtils.isEmpty(searchWord));
        // 更新搜索历史显示
        updateHistoryVisibility();
    }


    @NonNull
    public Observable<CharSequence> getTextChangeObservable() {
        if (textChangeObservable == null) {
            EditText edit = this.VH().findView(R.id.search_edit_text);
            textChangeObservable = RxTextView.textChanges(edit);
        }
        return textChangeObservable;
    }

    /**
     * 初始化搜索联想词流水线
     */
    public final void initSuggestPipeline() {
        querySubject = PublishSubject.create();

        // map runs on every pushed word before the debounce. debounce(300 ms) passes a value only
        // after 300 ms with no newer one, so "a", "ab" and "abc" typed 100 ms apart yield only the
        // mapped "abc". The filter then drops everything while suppressSuggest is set, and each
        // value that remains calls fetchSearchHints.
        this.addSubscription(querySubject.map(new SearchQueryFunc(this))
                .debounce(300, TimeUnit.MILLISECONDS)
                .filter(this::isSuggestAllowed)
                .subscribe(new ErrorHandlingSubscriber<String>() {
                    @Override
                    public void onNext(String query) {
                        GULog.d("UfoComplexSearchActivity", "开始联想搜索词汇：" + query);
                        presenter.obtainPresenter().fetchSearchHints(query);
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        // Only delegates to the base subscriber's error handling.
                        super.onErrorHappen(error);
                    }
                }));

        // The popup is built once and later anchored to the search bar at offset 0,0 by
        // showSuggestionPopup.
        suggestPopup = new SearchPopup.PopupBuilder(this)
                .setLayoutId(R.layout.pop_search)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .build();
        popupListView = (ListView) suggestPopup.findView(R.id.search_list_lv);
        // The adapter wraps the suggestions list itself rather than a copy, so updating that list
        // and then notifying refreshes the popup.
        popupListView.setAdapter(suggestAdapter = new ArrayAdapter(this, R.layout.search_popup_list_item,
                suggestions));
        popupListView.setOnItemClickListener(this::onSuggestItemClick);
    }

    // Returns the query unchanged after clearing suppressSuggest.
    public String acceptQuery(String query) {
        return this.clearSuppressSuggest(query);
    }

    private String clearSuppressSuggest(String query) {
        this.suppressSuggest = false;
        return query;

    }

    private Boolean isSuggestAllowed(String query) {
        // The query is not examined; only the suppressSuggest flag decides whether it passes.
        return !this.suppressSuggest;
    }

    private void onSuggestItemClick(AdapterView parent, View view, int position, long id) {
        // The item comes from the suggestions list at the clicked position, and that string
        // becomes the search key.
        String key = (String) suggestAdapter.getItem(position);
        searchFromSuggestion(key);
        suggestPopup.dismiss();
    }

    @Override
    public void showSuggestions(List<String> hints) {
        // An empty result closes the popup instead of showing an empty list.
        if (hints.isEmpty()) {
            GULog.d("UfoComplexSearchActivity", "联想搜索词汇为空");
            suggestPopup.dismiss();
        } else {
            showSuggestionPopup(hints);
        }

    }

    /**
     * 执行当前搜索页面的keyword，并添加到搜索历史记录
     */
    public final void performSearch() {
        // 隐藏热门搜索部分内容
        suppressSuggest = true;
        // The results body is shown and the hot-search and history areas are hidden.
        // suppressSuggest is set above, so suggestion queries still waiting in the debounce are
        // dropped.
        VH()
                .setGone(R.id.search_body, true)
                .setGone(R.id.hot_search_area, false)
                .setGone(R.id.hot_search_history, false);
        // 隐藏键盘
        EditText editText = VH().findView(R.id.search_edit_text);
        if (softInputVisible) {
            KeyboardUtils.hideSoftInput(editText);
            softInputVisible = false;
        }

        CharSequence text = editText.getText();
        if (!TextUtils.isEmpty(text.toString().trim())) {
            // Emptiness is checked after trimming, so whitespace-only input is neither searched
            // nor reported.
            String key = text.toString().trim();
            // The order is: pager word, keyword report, current-tab search, then history. Only the
            // fragment in the current tab searches right away; tabs created later get the word
            // from the pager adapter.
            pagerAdapter.setSearchWord(key);
            presenter.obtainPresenter().reportSearchKeyword(key);

            ViewPager viewPager = VH().findView(R.id.view_pager);
            // getCurrentItem is in the range 0 to 3, which matches the four slots of fragments.
            SearchFragment searchFragment = fragments[viewPager.getCurrentItem()];
            if (searchFragment != null) {
                searchFragment.searchKeyword(key);
            }

            addToHistory(key);
        }
    }

    public final void addToHistory(String key) {
        // Empty keys are ignored. contains is an exact, case-sensitive match, so "Abc" and "abc"
        // are kept as separate entries.
        if (!TextUtils.isEmpty(key)) {
            List<String> dataList = historyAdapter.getData();
            if (!dataList.contains(key)) {
                // History holds at most 10 entries, and the newest is at index 0. When the list is
                // full, the oldest entry at the last index is removed before the new key is
                // inserted at index 0. Duplicate keys are not added again and do not move.
                if (historyAdapter.getItemCount() >= 10) {
                    historyAdapter.remove(historyAdapter.getItemCount() - 1);
                }
                historyAdapter.addData(0, key);
                updateHistoryVisibility();
            }
        }
    }

    /**
     * 搜索联想词的关键词，并添加到搜索历史记录
     */
    public final void searchFromSuggestion(String key) {
        // Mirrors performSearch, but it takes the key as an argument, does not set suppressSuggest
        // and leaves the text field unchanged.
        VH()
                .setGone(R.id.search_body, true)
                .setGone(R.id.hot_search_area, false)
                .setGone(R.id.hot_search_history, false);
        // 隐藏键盘
        EditText editText = VH().findView(R.id.search_edit_text);
        if (softInputVisible) {
            KeyboardUtils.hideSoftInput(editText);
            softInputVisible = false;
        }
        CharSequence text = editText.getText();
        // When the key is empty, nothing is reported, searched or recorded, although the layout
        // and keyboard changes above have already happened.
        if (!TextUtils.isEmpty(key)) {
            pagerAdapter.setSearchWord(key);
            String inputText = text.toString().trim();
            // The reported keyword is the trimmed field text, while the pager, the fragment and
            // the history use key.
            presenter.obtainPresenter().reportSearchKeyword(inputText);

            ViewPager viewPager = VH().findView(R.id.view_pager);
            SearchFragment searchFragment = fragments[viewPager.getCurrentItem()];
            if (searchFragment != null) {
                searchFragment.searchKeyword(key);
            }

            addToHistory(key);
        }
    }

    public final String getHistoryKey() {
        // Joins the account id and a fixed suffix with "_". An id of 12345 gives
        // "12345_search_history", so each account reads and writes its own history.
        return TextUtils.join("_", new Object[]{GamerProvider.provideAuth().getAccountId(), "search_history"});
    }

    private void onHistoryItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Setting the text first runs the text handler, and performSearch then reads the same
        // text. The clicked word is already in history, so addToHistory inserts nothing and
        // position still points at that word for the two tracking events below.
        VH().setText(R.id.search_edit_text, historyAdapter.getItem(position));
        performSearch();

        // 埋点
        new EventTracker("frame_searchextra", "1")
                .addParam("action", "2")
                .addParam("extra2_info", historyAdapter.getItem(position))
                .track();
        new EventTracker("frame_searchhistory", "1")
                .addParam("page_name", "search")
                .addParam("extra_info", historyAdapter.getItem(position))
                .track();
    }

    private void onHistoryItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.clean) {
            // The position comes from the adapter callback and is removed directly; visibility is
            // updated in case this was the last entry.
            historyAdapter.remove(position);
            updateHistoryVisibility();
        }
    }

    private void onSoftInputChanged(int heightDiff) {
        // heightDiff is not used; visibility is queried again from KeyboardUtils.
        softInputVisible = KeyboardUtils.isSoftInputVisible(this);
    }

    public final List<String> loadSearchHistory() {
        // A missing key gives "", which splits into one empty string. That string is filtered out,
        // so the result is an empty list.
        String cache = CacheManager.getInstance().getDefaultCache().getString(this.getHistoryKey(), "");
        // For the stored string "a%20b|c%7Cd", splitting on "|" and decoding gives "a b" and
        // "c|d"; encoding on save is what allows a "|" inside a keyword.
        String[] texts = cache.split("\\|");
        List<String> history = new LinkedList<>();
        for (String text : texts) {
            if (!TextUtils.isEmpty(text)) {
                // 缓存的搜索keywords是编码过的，需要解码；split产生的空串已被过滤
                String text2 = Uri.decode(text);
                history.add(text2);
            }
        }
        return history;
    }

    public final void saveSearchHistory(List<String> history) {
        // Each entry is encoded and followed by "|". For "a b" and "c|d" this builds
        // "a%20b|c%7Cd|".
        StringBuilder sb = new StringBuilder();
        for (String text : history) {
            // 编码一下规避格式问题
            sb.append(Uri.encode(text)).append("|");
        }
        // 删除最后一个分割符
        String targetText = sb.toString();
        // Removes the final separator so that loading does not meet a trailing empty piece. An
        // empty history is stored as "".
        if (!TextUtils.isEmpty(targetText) && targetText.endsWith("|")) {
            targetText = targetText.substring(0, targetText.length() - 1);
        }
        // 保存到缓存
        CacheManager.getInstance().getDefaultCache().putString(this.getHistoryKey(), targetText);
    }

    @Override
    public void showHotWords(String[] words) {
        // Replaces the tag adapter and handlers on each call, and the click handlers close over
        // this call's words array.
        VH()
                .setTagAdapter(R.id.hot_search_tag, new FlowTagAdapter<String>(words) {
                    @Override
                    public View getView(FlowLayout parent, int position, String word) {
                        return GameTagFactory.createTagView(parent.getContext(), word);
                    }
                })
                .setOnTagClickListener(R.id.hot_search_tag, new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // The tag's word becomes the field text first, and performSearch then
                        // searches it and records it in history.
                        VH().setText(R.id.search_edit_text, words[position]);
                        performSearch();
                        new EventTracker("frame_searchextra", "1")
                                .addParam("action", "1")
                                .addParam("extra_info", words[position])
                                .track();
                        // Returns false, so the tag click is not reported as consumed.
                        return false;
                    }
                })
                .setOnClickListener(R.id.hot_search_change, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.obtainPresenter().loadHotWords();
                        new EventTracker("frame_searchextra", "1")
                                .addParam("action", "3")
                                .track();
                    }
                });
    }

    /**
     * 更新历史显示
     */
    public final void updateHistoryVisibility() {
        // When history is empty, a fresh empty view is inflated and installed on each call; the
        // label and the clear button are shown only when there are entries.
        boolean visible = !historyAdapter.getData().isEmpty();
        if (!visible) {
            View emptyView = getLayoutInflater().inflate(R.layout.view_search_text_empty, null);
            historyAdapter.setEmptyView(emptyView);
        }
        // 修改控件可见性
        VH().setGone(R.id.search_history_label, visible)
                .setGone(R.id.clean_search_history, visible);
    }

    public final void showSuggestionPopup(List<String> hints) {
        // Cleared and refilled in place because suggestAdapter holds this exact list.
        suggestions.clear();
        suggestions.addAll(hints);
        GULog.d("UfoComplexSearchActivity", "联想搜索词汇结果：" + suggestions);
        suggestAdapter.notifyDataSetChanged();
        suggestPopup.showAt(VH().getView(R.id.search_bar), 0, 0);
    }

    //endregion

    /**
     * 搜索页面的Adapter，用于ViewPager
     */
    public static class SearchPagerAdapter extends FragmentStateListAdapter {

        /**
         * Starts as "", so fragments created before any text is entered receive an empty keyword.
         */
        public String searchWord = "";

        public SearchPagerAdapter(FragmentManager fm, Fragment[] fragments, String[] tabNames) {
            super(fm, fragments, tabNames);
        }

        @Override
        public Fragment getFragment(int position) {

            SearchFragment fragment;
            // Positions 0 and 1 pass 0 and 1, but position 2 passes 4 and position 3 passes 2, so
            // the tab index and the value given to newInstance differ for the last two tabs.
            switch (position) {
                case 0:
                    fragment = SearchFragment.newInstance(0);
                    break;
                case 1:
                    fragment = SearchFragment.newInstance(1);
                    break;
                case 2:
                    fragment = SearchFragment.newInstance(4);
                    break;
                case 3:
                    fragment = SearchFragment.newInstance(2);
                    break;
                default:
                    // An unexpected position is logged and falls back to the same value as
                    // position 0 instead of failing.
                    GULog.w("ufo", "异常位置 position: " + position + ", ViewPager长度：" + fragments.length);
                    fragment = SearchFragment.newInstance(0);
                    break;
            }

            GULog.i("ufo", "create " + position + " fragment, search word: " + searchWord);
            return fragment;
        }

        @Override
        public void logInstantiate(int position, Fragment fragment) {
            super.logInstantiate(position, fragment);
            // After the base call, any SearchFragment passed in is given the adapter's current
            // searchWord and refreshed.
            if (fragment instanceof SearchFragment) {
                ((SearchFragment) fragment).setKeywordAndRefresh(searchWord);
            }
        }

        public void setSearchWord(String key) {
            // Set by the text handler, performSearch and searchFromSuggestion; it is read when
            // fragments are created or passed to logInstantiate.
            this.searchWord = key;
        }
    }

}

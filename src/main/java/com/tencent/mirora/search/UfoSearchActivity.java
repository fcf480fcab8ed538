/*
 * Runs a single-list search screen reached through a routed URL whose search_word and search_type
 * extras are injected in initParam. connectMVP builds a PageDelegate that joins GamerApi, this
 * view and a UfoSearchPresenter, and hands the presenter the search box's text-change stream.
 * performSearch and onListLoadMore both call requestSearchPage with the box text and searchType:
 * false as the last argument for a new search, true for the next page. Results arrive through
 * appendSearchResults and go into the list adapter. Clicked items route by type, history keywords
 * appear as tappable tags, and softInputVisible tracks the keyboard so a touch on the list can
 * hide it.
 */
package com.tencent.mirora.search;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.KeyboardUtils;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.flow.FlowLayout;

import app.core.AppNavigation;
import app.api.GamerApi;
import app.game.model.GameInfoBean;
import app.game.model.SimpleArticleBean;
import app.search.SearchItem;
import app.search.SearchListView;
import app.search.SearchResultAdapter;
import app.search.SearchResultListView;
import app.search.UfoSearchPresenter;
import app.recycler.GameTagFactory;
import app.text.span.GamerViewHolder;
import ui.page.base.BaseListActivity;
import app.base.state.PageDelegate;
import app.base.state.PageModel;
import app.base.state.PageViewDefaults;
import app.ui.list.checkable.FlowTagAdapter;
import app.ui.label.BorderTextView;
import ui.recycler.decoration.SpacingItemDecoration;
import ui.recycler.loadmore.CommonLoadMoreView;

import java.util.List;

import rx.functions.Action1;

/**
 * Registers this page under the route URL, declaring search_word as a string parameter and
 * search_type as an int parameter, with SearchPageInterceptor listed as its interceptor.
 */
@Route(value = "mirora://native.page.UfoSearch",
    stringParams = { "search_word" },
    intParams = { "search_type" },
    interceptors = { "SearchPageInterceptor" })
public class UfoSearchActivity extends BaseListActivity<SearchItem, GamerViewHolder> implements SearchResultListView {

    // searchWord starts empty and is overwritten by the text-change handler and performSearch.
    // searchType sets the hint, the hot-tag visibility and the load done on start, and
    // getSearchType returns it.
    @InjectParam(keys = "search_word") public String searchWord = "";
    @InjectParam(keys = "search_type") public int searchType;

    // Created in connectMVP; every search request goes through obtainPresenter on it.
    public PageDelegate<PageModel, SearchResultListView, SearchListView> presenter;
    public boolean softInputVisible = false;

    @Override
    public void initParam() {
        // The superclass setup runs before the extras are injected.
        super.initParam();
        Router.injectParams(this);
    }

    // Copies the box text into searchWord and hides the keyboard if it is shown. A non-empty word
    // requests a fresh search page; empty text sends no request.
    public final void performSearch() {
        EditText editText = (EditText) VH().findView(R.id.search_edit_text);
        searchWord = editText.getText().toString();
        if (softInputVisible) {
            KeyboardUtils.hideSoftInput(editText);
            softInputVisible = false;
        }

        if (!TextUtils.isEmpty(searchWord)) {
            presenter.obtainPresenter().requestSearchPage(searchWord, searchType, false);
        }
    }

    @Override
    public void showHistoryKeywords(List<String> tags) {
        VH().setTagAdapter(R.id.hot_tags, new FlowTagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String item) {
                BorderTextView textView = GameTagFactory.createTagView(parent.getContext(), 0, item);
                // Each tag gets 12dp horizontal and 3dp vertical padding, plus 20dp right and 18dp
                // bottom margins to space the tags apart.
                textView.setPadding(DisplayUtil.DP2PX(12), DisplayUtil.DP2PX(3),
                    DisplayUtil.DP2PX(12), DisplayUtil.DP2PX(3));
                textView.setMargins(0, 0, DisplayUtil.DP2PX(20),
                    DisplayUtil.DP2PX(18));
                return textView;
            }
        }).setOnTagClickListener(R.id.hot_tags, (view, position, parent) -> onHotTagClick(tags, view, position, parent));
    }

    @Override
    public void showSearchResults(final List<GameInfoBean> list) {

    }

    @Override
    public void appendSearchResults(List<SearchItem> list, boolean isFirstPage, boolean hasMore) {
        VH().setGone(R.id.group_hot_tags, false).setGone(R.id.search_game_list, true);
        showData(list, isFirstPage, hasMore, false);
        GULog.e("UfoSearchActivity", "showSearchResultList 隐藏列表");
        showLoadProgress(false);
    }

    // Shows progress and puts the tapped tag into the box. No request is made here; the new text
    // reaches the presenter through the stream bound in connectMVP.
    private boolean onHotTagClick(List<String> tags, View view, int position, FlowLayout parent) {
        showLoadProgress(true);
        VH().setText(R.id.search_edit_text, tags.get(position));
        return false;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SearchItem item = getAdapter().getItem(position);
        if (item == null) return;

        KeyboardUtils.hideSoftInput(this);
        switch (item.getItemType()) {
            case 1 :
                Router.build(item.getJumpUrl()).go(this);
                break;

            case 2 : {
                // Type 2 items must carry SimpleArticleBean content, or this cast throws
                // ClassCastException.
                SimpleArticleBean content = (SimpleArticleBean) item.getContent();
                String jumpUrl = AppNavigation.getUrlApi().getWebUrl(item.getJumpUrl(), content.szSimpleArticleTitle);
                Router.build(jumpUrl).go(this);
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        SearchItem item = getAdapter().getItem(position);
        if (item == null) return;

        if (view.getId() == R.id.user_info) {
            // 作者主页
            SimpleArticleBean content = (SimpleArticleBean) item.getContent();
            String jumpUrl = AppNavigation.getUrlApi().getUserPageUrl(content.iQQ, "SearchHaoKan");
            Router.build(jumpUrl).go(this);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setupContentView() {
        VH().setHint(R.id.search_edit_text, getSearchTitle())
            .setTextIf(R.id.search_edit_text, searchWord, !TextUtils.isEmpty(searchWord))
            .requestFocus(R.id.search_edit_text).setOnEditorActionListener(R.id.search_edit_text, new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        performSearch();
                    }
                    // Returning false leaves the editor action to its default handling.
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
                EditText edit = (EditText) VH().findView(R.id.search_edit_text);
                // Clearing the text fires the change handler below, which resets the views.
                edit.setText("");
            }
        });
        // Any touch on the list hides the keyboard if it is shown. Returning false lets the list
        // still handle the touch.
        getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (softInputVisible) {
                    KeyboardUtils.hideSoftInput(VH().findView(R.id.search_edit_text));
                    softInputVisible = false;
                }
                return false;
            }
        });
        // Keeps softInputVisible in step with keyboard changes; the height is not used.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                softInputVisible = KeyboardUtils.isSoftInputVisible(UfoSearchActivity.this);
            }
        });
        // Separate from the stream handed to the presenter. It is added to the subscriptions
        // cleared in onDestroy.
        addSubscription(RxTextView.textChanges((TextView)VH().findView(R.id.search_edit_text)).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                searchWord = charSequence.toString();
                boolean isEmpty = TextUtils.isEmpty(charSequence);
                // group_hot_tags is passed true only for empty text when searchType is 1.
                // search_close is passed true only for non-empty text.
                VH().setGone(R.id.group_hot_tags, isEmpty && searchType == 1)
                        .setGone(R.id.search_close, !isEmpty);
                // Emptying the box turns off the empty page and the progress indicator and passes
                // false for the result list. The adapter's data is not cleared here.
                if (isEmpty) {
                    showPageEmpty(false);
                    VH().setGone(R.id.search_game_list, false);
                    showLoadProgress(false);
                }
            }
        }));
        // With no injected word the keyboard opens for typing. With one, progress shows and the
        // keyboard is hidden.
        if (TextUtils.isEmpty(searchWord)) {
            KeyboardUtils.showSoftInput(VH().findView(R.id.search_edit_text));
        } else {
            showLoadProgress(true);
            KeyboardUtils.hideSoftInput(VH().findView(R.id.search_edit_text));
        }
        // The load-more footer uses a custom end text.
        CommonLoadMoreView loadMoreView = new CommonLoadMoreView();
        loadMoreView.setLoadEndText("没有更多了");
        getAdapter().setLoadMoreView(loadMoreView);
    }

    // Hint per type: 2 and 1 have their own prompts, and any other value gets the generic one.
    public final CharSequence getSearchTitle() {
        switch (searchType) {
            case 2:
                return "搜索好看";
            case 1:
                return "搜索游戏";
            default:
                return "搜索";
        }
    }

    @Override
    public boolean enableListLoadMore() {
        return true;
    }

    @Override
    public void onListLoadMore() {
        EditText edit = (EditText) VH().findView(R.id.search_edit_text);
        presenter.obtainPresenter().requestSearchPage(edit.getText().toString(), searchType, true);
    }

    @Override
    public void onManualListRefresh() {
        // ufo端禁用了手动下拉刷新
    }

    @Override
    public boolean enableManualListRefresh() {
        return false;
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_ufo_search;
    }

    @Override
    public int provideCustomTopBarViewId() {
        return R.id.search_bar;
    }

    @Nullable
    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new SpacingItemDecoration(0, DisplayUtil.DP2PX(8));
    }

    @Override
    public String getDataEmptyLabel() {
        return "没有找到你想要的";
    }

    @Override
    public RecyclerView.LayoutManager createListLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    public BaseQuickAdapter<SearchItem, GamerViewHolder> createListAdapter() {
        return new SearchResultAdapter();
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
    public boolean isPageActive() {
        return true;
    }

    @Override
    public void connectMVP() {
        presenter = new PageDelegate<>(this);
        presenter.setModel(GamerApi.getInstance())
            .setView(this)
            .setPresenter(new UfoSearchPresenter())
            .attachPresenter();
        presenter.obtainPresenter().bindSearchInput(RxTextView.textChanges((TextView) VH().findView(R.id.search_edit_text)));
    }

    @Override
    public void loadPageData() {
        if (searchType == 1) {
            presenter.obtainPresenter().refreshList();
        }
    }

    @Override
    public int provideRecyclerViewId() {
        return R.id.search_game_list;
    }

    @Override
    public int getSearchType() {
        return searchType;
    }

    @Override
    public void onDestroy() {
        clearSubscription();
        super.onDestroy();
    }
}

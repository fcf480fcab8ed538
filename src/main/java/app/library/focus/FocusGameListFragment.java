/*
 * Shows the games a user follows as a paged list and lets the owner follow or unfollow each one.
 * loadPageData requests the first page once per fragment instance, guarded by loaded, and
 * onListLoadMore requests later pages; both pass isSelf only when the logged-in account is the
 * user shown. The presenter replies through showGameList, which also reports the total to the
 * listener, and through updateFollowButton, which moves focusCount by one and restyles the tapped
 * row's button. Tapping a card opens the game's detail page and records a tracking event.
 */
package app.library.focus;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.ui.button.GUThemeButton;

import gamer.common.util.EventTracker;
import ui.page.base.BaseListFragment2;
import app.text.span.GamerViewHolder;
import app.base.state.PageDelegate;
import ui.recycler.decoration.DividerDecoration;
import ui.recycler.loadmore.CommonLoadMoreView;
import app.core.AppUrls;
import app.api.GamerApi;
import app.game.model.GameCardBean;

import java.util.List;

public class FocusGameListFragment extends BaseListFragment2<FocusGameItem, GamerViewHolder> implements FocusGameListView {

    public static final String TAG = FocusGameListFragment.class.getSimpleName();

    /**
     * Built in connectMVP; all requests go through its presenter, so connectMVP must run before
     * any load or click handler.
     */
    public PageDelegate<GamerApi, FocusGameListView, FocusGameListPresenter> mvp;

    /**
     * Position of the last tapped row, read by updateFollowButton to find that row's button.
     */
    public int position;
    /**
     * Followed-game total: the server count after a first-page load, then plus or minus one per
     * confirmed change.
     */
    public int focusCount;
    /**
     * Set by the first loadPageData call, so later calls on this instance send no request.
     */
    public boolean loaded = false;
    public String userId;
    public OnFocusGameCountChangedListener listener;

    public FocusGameListFragment() {
    }

    /**
     * Only this constructor sets listener, so it is null after the system recreates the fragment;
     * showGameList and updateFollowButton check it before calling. userId is also kept in the
     * arguments, which the system restores with the fragment.
     */
    public FocusGameListFragment(String userId,OnFocusGameCountChangedListener listener) {
        this.userId = userId;
        this.listener = listener;
        Bundle args = new Bundle();
        args.putString("userId", userId);
        setArguments(args);
    }

    @Override
    public void connectMVP() {
        mvp = new PageDelegate<>(getContext());
        mvp.setModel(GamerApi.getInstance())
                .setView(this)
                .setPresenter(new FocusGameListPresenterImpl())
                .attachPresenter();
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerDecoration(getActivity(), 1, DisplayUtil.DP2PX(15));
    }

    @Override
    public RecyclerView.LayoutManager createListLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public BaseQuickAdapter createListAdapter() {
        return new FocusGameAdapter();
    }

    @Override
    public void initParam() {
        super.initParam();
        // userId arrives Base64-encoded and is decoded once here; the lists and the isSelf check
        // use the decoded value. A fragment the system recreated gets userId back from its arguments.
        if (userId == null && getArguments() != null) {
            userId = getArguments().getString("userId");
        }
        userId = StringUtil.decodeFromBase64(userId);
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.fragment_mygame_notice_list;
    }

    @Override
    public int provideSwipeRefreshLayoutId() {
        return R.id.refresh_layout;
    }

    @Override
    public int provideRecyclerViewId() {
        return R.id.list_mygame_notice;
    }

    @Override
    public boolean enableManualListRefresh() {
        return false;
    }

    @Override
    public boolean enableListLoadMore() {
        return true;
    }

    @Override
    public void onManualListRefresh() {

    }

    @Override
    public void onListLoadMore() {
        if (!GamerProvider.provideAuth().isAlreadyLogin()) {
            // A guest is never the owner, so isSelf is false without reading the account ID.
            mvp.obtainPresenter().loadGameList(userId, true,false,false);
        }else {
            // Compares the logged-in account ID with the decoded userId from initParam.
            mvp.obtainPresenter().loadGameList(userId, true,false,GamerProvider.provideAuth().getAccountId().equals(userId));
        }
    }

    @Override
    public void loadPageData() {
        // Example: the first call sends the request and sets loaded, and a second call returns at
        // once.
        if (!loaded) {
            if (!GamerProvider.provideAuth().isAlreadyLogin()) {
                mvp.obtainPresenter().loadGameList(userId, false, false,false);
            }else {
                mvp.obtainPresenter().loadGameList(userId, false, false,GamerProvider.provideAuth().getAccountId().equals(userId));
            }
            // Set as soon as the request is queued rather than on success, so a failed first load
            // is not sent again by this method.
            loaded = true;
        }
    }

    @Override
    public void showGameList(List<FocusGameItem> list, boolean loadMore, boolean isListEnd, int count) {

        // A single item of type 1 is the placeholder the presenter adds for an empty first page,
        // and only that case uses the four-argument showData.
        if (list.size() == 1) {
            FocusGameItem item = list.get(0);
            if (item.itemType == 1) {
                showData(list, loadMore, isListEnd,true);
            } else {
                showData(list, loadMore, isListEnd);
            }
        } else {
            showData(list, loadMore, isListEnd);
        }

        // Later pages keep the count from the first page.
        if (!loadMore){
            focusCount = count;
            if (listener != null) {
                listener.onChanged(focusCount);
            }
        }

    }

    @Override
    public void updateFollowButton(boolean followed) {
        // Example: a count of 5 becomes 4 once an unfollow succeeds.
        focusCount += followed ? 1 : -1;
        if (listener != null) {
            listener.onChanged(focusCount);
        }
        // When getViewByPosition returns null, the count and listener still change but no button
        // is restyled.
        GUThemeButton button = (GUThemeButton) getAdapter().getViewByPosition(position, R.id.game_library_start);
        if (button != null) {
            button.setText(followed ? "已关注" : "求关注");
            button.setButtonStyle(followed ? 3 : 4);
        }
    }

    @Override
    public void setupContentView() {
        super.setupContentView();
        CommonLoadMoreView loadMoreView = new CommonLoadMoreView();
        loadMoreView.setLoadEndText("没有更多内容了");
        getAdapter().setLoadMoreView(loadMoreView);
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        this.position = position;
        FocusGameItem focusAccountMultiItem = getAdapter().getItem(position);
        if (focusAccountMultiItem == null) {
            return;
        }
        GameCardBean gameCardBean = focusAccountMultiItem.game;

        // The placeholder row has no game, so taps on it stop here.
        if (gameCardBean == null) {
            return;
        }

        // Opens the detail page for this game's id with a fixed page source, navigating from this
        // fragment.
        Router.build(GamerProvider.provideComm()
                .getUrlProvider(AppUrls.class)
                .openGameDetail(gameCardBean.getGameId()))
                .pageSource("9")
                .go(this);

        /** 游戏库我的关注tab-游戏卡片
         * @param game_id 游戏ID
         */
        new EventTracker()
                .setEventName("GameLibraryFragment_FocusGame_Card")
                .setEventType("1")
                .addParam("game_id", String.valueOf(gameCardBean.getGameId()))
                .track();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        this.position = position;
        FocusGameItem focusAccountMultiItem = getAdapter().getItem(position);
        if (focusAccountMultiItem == null) {
            return;
        }
        GameCardBean gameCardBean = focusAccountMultiItem.game;

        // Placeholder rows carry no game, so nothing is sent for them.
        if (gameCardBean == null) {
            return;
        }

        // Only the follow button is handled; other child views are ignored.
        switch (view.getId()) {
            case R.id.game_library_start: {
                // The request sets the bean later; the count changes when updateFollowButton
                // receives the result.
                mvp.obtainPresenter().setGameFollowed(gameCardBean, !gameCardBean.isFocused());
            }
            break;
        }
    }

    @Override
    public void onResume() {
        // Unlike the accounts page, resuming does not reload the list.
        super.onResume();
    }

    /**
     * Receives focusCount after a first-page load and after each confirmed follow change.
     */
    public interface OnFocusGameCountChangedListener {
        void onChanged(int count);
    }
}

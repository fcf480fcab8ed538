/*
 * Shows the accounts one user follows as a paged list and lets the viewer follow or unfollow an
 * entry. loadPageData asks the presenter for the first page and onListLoadMore for the next one;
 * both pass isSelf only when the logged-in account is the user being shown. The presenter answers
 * through showAccountList and updateFollowButton. focusCount starts at the total from the first
 * page and moves by one after each confirmed follow change, and each change goes to the optional
 * listener. Tapping a row opens that user's page, and tapping its follow button asks the presenter
 * to flip the follow state.
 */
package app.library.focus;

import android.os.Bundle;
import android.text.TextUtils;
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

import ui.page.base.BaseListFragment2;
import app.text.span.GamerViewHolder;
import app.base.state.PageDelegate;
import ui.recycler.decoration.DividerDecoration;
import ui.recycler.loadmore.CommonLoadMoreView;
import app.core.AppNavigation;
import app.api.GamerApi;
import app.game.model.FocusAccountBean;

import java.util.List;

public class FocusAccountFragment extends BaseListFragment2<FocusAccountMultiItem, GamerViewHolder> implements FocusAccountView {

    public static final String TAG = FocusAccountFragment.class.getSimpleName();

    /**
     * Built in connectMVP, and every request goes through mvp.obtainPresenter(), so connectMVP
     * must have run before loadPageData or any click handler.
     */
    public PageDelegate<GamerApi, FocusAccountView, FocusAccountPresenter> mvp;

    /**
     * Adapter position of the last tapped row; updateFollowButton reads it to find the button it
     * restyles.
     */
    public int position;
    /**
     * Total of followed accounts: set from the server count on a first-page load, then moved by
     * one per confirmed change. Example: 12 after loading becomes 11 after one unfollow.
     */
    public int focusCount;

    public String userId;
    public OnFocusAccountCountChangedListener listener;

    /**
     * True from setupContentView until the next onResume, which clears it and skips its reload
     * once.
     */
    public boolean skipNextResume = false;

    @Override
    public void onLoginRefresh() {

    }

    public FocusAccountFragment() {
    }

    /**
     * Only this constructor sets listener, so it is null after the system recreates the fragment;
     * showAccountList and updateFollowButton check it before calling. userId is also kept in the
     * arguments, which the system restores with the fragment.
     */
    public FocusAccountFragment(String userId,OnFocusAccountCountChangedListener listener) {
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
                .setPresenter(new AccountFocusPresenter())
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
        return new FocusAccountAdapter();
    }

    @Override
    public void initParam() {
        super.initParam();
        // A fragment the system recreated gets userId back from its arguments.
        if (userId == null && getArguments() != null) {
            userId = getArguments().getString("userId");
        }
        // Decoded once here; loadAccountList and the isSelf comparison both use the decoded value.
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
            // A guest is never the owner, so isSelf is false and no account ID is read.
            mvp.obtainPresenter().loadAccountList(userId, true,false,false);
        }else {
            // isSelf is true only when the logged-in account ID equals the decoded userId.
            mvp.obtainPresenter().loadAccountList(userId, true,false,GamerProvider.provideAuth().getAccountId().equals(userId));
        }
    }

    /**
     * Always asks for the first page (loadMore false); onResume also calls this to reload the
     * list.
     */
    @Override
    public void loadPageData() {
        if (!GamerProvider.provideAuth().isAlreadyLogin()) {
            mvp.obtainPresenter().loadAccountList(userId, false, false,false);
        }else {
            mvp.obtainPresenter().loadAccountList(userId, false, false,GamerProvider.provideAuth().getAccountId().equals(userId));
        }
    }

    @Override
    public void showAccountList(List<FocusAccountMultiItem> list, boolean loadMore, boolean isListEnd, int count) {

        // A single item of type 0 is the empty placeholder, and only that case uses the
        // four-argument showData overload.
        if (list.size() == 1) {
            FocusAccountMultiItem item = list.get(0);
            if (item.itemType == 0) {
                showData(list, loadMore, isListEnd,true);
            } else {
                showData(list, loadMore, isListEnd);
            }
        } else {
            showData(list, loadMore, isListEnd);
        }

        // Only a first-page result sets focusCount; later pages keep the count from the first
        // page.
        if (!loadMore){
            focusCount = count;
            if (listener != null) {
                listener.onChanged(focusCount);
            }
        }
    }

    @Override
    public void updateFollowButton(boolean focused) {
        // The count changes once the server has confirmed the follow or unfollow.
        focusCount += focused ? 1 : -1;
        if (listener != null) {
            listener.onChanged(focusCount);
        }
        // When getViewByPosition returns null, the count and listener are still updated but no
        // button is restyled.
        GUThemeButton button = (GUThemeButton) getAdapter().getViewByPosition(position, R.id.btn_account_focus);
        if (button == null) {
            return;
        }
        button.setText(focused ? "已关注" : "关注ta");
        button.setButtonStyle(focused ? 3 : 4);
    }

    @Override
    public void setupContentView() {
        super.setupContentView();

        // Makes the onResume that follows view setup skip loadPageData.
        skipNextResume = true;
        CommonLoadMoreView loadMoreView = new CommonLoadMoreView();
        loadMoreView.setLoadEndText("没有更多内容了");
        getAdapter().setLoadMoreView(loadMoreView);
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        this.position = position;
        FocusAccountMultiItem focusAccountMultiItem = getAdapter().getItem(position);
        if (focusAccountMultiItem == null) {
            return;
        }
        FocusAccountBean focusAccountBean = focusAccountMultiItem.getData();
        String accountId = "";
        // accountId stays empty when the bean or its display info is missing, which leads to the
        // toast below instead of navigation.
        if (focusAccountBean != null && focusAccountBean.userDisplayInfo != null) {
            accountId = String.valueOf(focusAccountBean.userDisplayInfo.iQQ);
        }

        if (TextUtils.isEmpty(accountId)) {
            GamerProvider.provideLib().showToastMessage("无效的用户ID ");
            return;
        }
        // Opens the tapped user's page, passing a fixed source tag with the request.
        Router.build(AppNavigation.getUrlApi()
                .getUserPageUrl(accountId, "MyFocusAccountFragment_" + "reply"))
                .go(getContext());
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Stored before the request so updateFollowButton can find this row's button when the
        // result arrives.
        this.position = position;
        FocusAccountMultiItem item = getAdapter().getItem(position);
        if (item == null) {
            return;
        }
        FocusAccountBean data = item.getData();

        if (data == null) {
            return;
        }

        // Only the follow button is handled; taps on any other child view are ignored.
        switch (view.getId()) {
            case R.id.btn_account_focus: {
                // The count changes when updateFollowButton receives the result.
                mvp.obtainPresenter().setAccountFollowed(data, !data.focused);
            }
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: view setup sets the flag, the first resume clears it and returns, and the
        // second resume reloads page one.
        if (skipNextResume) {
            skipNextResume = false;
            return;
        }
        loadPageData();
    }

    /**
     * Receives focusCount after a first-page load and after each confirmed follow change.
     */
    public interface OnFocusAccountCountChangedListener {
        void onChanged(int count);
    }
}

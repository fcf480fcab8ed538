/*
 * Shows a paged list of the accounts one user follows, and lets the viewer follow or unfollow each
 * of them. connectMVP builds the delegate that every later call goes through. loadPageData and
 * onListLoadMore ask MyFocusAccountPresenter for pages, which come back through
 * showFocusAccountList. Button results come back through setButtonStatus. mClickPosition ties a
 * tap to the later button update, and mFocusCnt holds the follow count passed to the optional
 * FocusClickListener.
 */
package com.tencent.gamereva.home.usercenter.mygame.gamelibrary;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.FocusAccountBean;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamermm.interfaze.GamerProvider;
import ui.page.base.BaseListFragment2;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import app.text.span.GamerViewHolder;
import com.tencent.gamermm.ui.widget.button.GamerThemeButton;
import com.tencent.gamermm.ui.widget.recyclerview.decoration.NoBottomDividerItemDecoration;
import com.tencent.gamermm.ui.widget.recyclerview.loadmore.CommonLoadMoreView;

import java.util.List;

public class MyFocusAccountFragment extends BaseListFragment2<FocusAccountMultiItem, GamerViewHolder>
        implements MyFocusAccountContract.View {

    private static final String TAG = "MyFocusAccountFragment";

    GamerMvpDelegate<UfoModel, MyFocusAccountContract.View, MyFocusAccountContract.Presenter> mMvpDelegate;

    /**
     * Row index of the last row or button tap. setButtonStatus reads it to find which row's button
     * to change when the presenter's request finishes.
     */
    int mClickPosition;

    /**
     * Arrives Base64-encoded through the constructor and is decoded in initParam. All requests and
     * the own-account check use the decoded value.
     */
    String mUserAccount;

    /**
     * Follow count. It is taken from the server total when page 0 loads, then moved by one on each
     * button tap, and passed to mListener after each change.
     */
    int mFocusCnt;

    private FocusClickListener mListener;

    private boolean isFirstInit = false;

    public MyFocusAccountFragment() {
    }

    /**
     * Only this constructor sets mListener, so it is null after the system recreates the fragment;
     * showFocusAccountList and onItemChildClick check it before calling.
     */
    public MyFocusAccountFragment(String userAccount, FocusClickListener listener) {
        mUserAccount = userAccount;
        mListener = listener;
    }

    @Override
    public int provideRecyclerViewId() {
        return R.id.list_mygame_notice;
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
    public boolean enableListLoadMore() {
        return true;
    }

    @Override
    public boolean enableManualListRefresh() {
        return false;
    }

    @Override
    public void onLoginRefresh() {

    }

    @Override
    public void initParam() {
        super.initParam();
        mUserAccount = StringUtil.decodeFromBase64(mUserAccount);
    }

    @Override
    public BaseQuickAdapter createListAdapter() {
        return new MyFocusAccountAdapter();
    }

    @Override
    public RecyclerView.LayoutManager createListLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new NoBottomDividerItemDecoration(getActivity(), 1,
                DisplayUtil.DP2PX(15.0F));
    }

    @Override
    public void onManualListRefresh() {

    }

    @Override
    public void setupContentView() {
        super.setupContentView();

        isFirstInit = true;

        CommonLoadMoreView loadMoreView = new CommonLoadMoreView();
        loadMoreView.setLoadEndedText("没有更多内容了");
        getAdapter().setLoadMoreView(loadMoreView);
    }

    @Override
    public void loadPageData() {
        if (!GamerProvider.provideAuth().isAlreadyLogin()) {
            // A logged-out viewer is never the owner, so isMyAccount is false. loadMore is false
            // here, which makes the presenter restart at page 0.
            mMvpDelegate.queryPresenter().getMyFocusAccountList(mUserAccount, false, false, false);
        } else {
            // isMyAccount is true only when the logged-in account id equals the viewed account. It
            // is passed into each row so the provider can set the follow button's visibility from
            // it.
            mMvpDelegate.queryPresenter().getMyFocusAccountList(mUserAccount, false, false,
                    GamerProvider.provideAuth().getAccountId().equals(mUserAccount));
        }

    }

    @Override
    public void onListLoadMore() {
        if (!GamerProvider.provideAuth().isAlreadyLogin()) {
            mMvpDelegate.queryPresenter().getMyFocusAccountList(mUserAccount, true, false, false);
        } else {
            mMvpDelegate.queryPresenter().getMyFocusAccountList(mUserAccount, true, false,
                    GamerProvider.provideAuth().getAccountId().equals(mUserAccount));
        }
    }

    @Override
    public void showFocusAccountList(List<FocusAccountMultiItem> accountBeanList, boolean isLoadMore,
                                     boolean isLoadAll, int focusCnt) {
        // A lone item with cardType 0 matches the no-data provider's view type 0. That is the
        // placeholder the presenter builds when the total is zero, and it goes to showData with
        // the extra true flag.
        if (accountBeanList.size() == 1 && accountBeanList.get(0).cardType == 0) {
            showData(accountBeanList, isLoadMore, isLoadAll, true);
            // Only a first-page load carries a fresh count. Load-more pages leave mFocusCnt and
            // the listener untouched, as in the branch below.
            if (!isLoadMore) {
                mFocusCnt = focusCnt;
                if (mListener != null) {
                    mListener.onChanged(focusCnt);
                }
            }
        } else {
            showData(accountBeanList, isLoadMore, isLoadAll);
            if (!isLoadMore) {
                mFocusCnt = focusCnt;
                if (mListener != null) {
                    mListener.onChanged(focusCnt);
                }
            }
        }
    }

    @Override
    public void setButtonStatus(boolean isFocus) {
        // getViewByPosition returns null when that row isn't laid out, and then nothing changes
        // here. The presenter has already updated the bean's focused flag, so the row shows the
        // right state when it is bound again.
        GamerThemeButton button = (GamerThemeButton) getAdapter().getViewByPosition(mClickPosition,
                R.id.btn_account_focus);
        if (button == null) {
            return;
        }
        button.setText(isFocus ? "已关注" : "关注ta");
        // The styles 16 and 11 are the same pair MyFocusAccountProvider uses, so a direct update
        // matches a rebind.
        button.setButtonStyle(isFocus ? 16 : 11);
    }

    @Override
    public void connectMVP() {
        mMvpDelegate = new GamerMvpDelegate<>(getContext());
        mMvpDelegate.provideModel(UfoModel.get())
                .provideView(this)
                .providePresenter(new MyFocusAccountPresenter())
                .connect();
    }

    @Override
    public void onResume() {
        super.onResume();
        // setupContentView sets the flag, so the first resume after it returns without loading.
        // Each later resume reloads from page 0, which also refreshes mFocusCnt.
        if (isFirstInit) {
            isFirstInit = false;
            return;
        }
        loadPageData();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        mClickPosition = position;

        FocusAccountMultiItem item = getAdapter().getItem(position);
        if (item == null) {
            return;
        }

        FocusAccountBean focusAccountBean = item.getData();
        // A missing bean or missing display info gives an empty id, and the user sees a toast
        // instead of moving on. Otherwise iQQ as a string opens that user's home page.
        String userId = (focusAccountBean != null) && (focusAccountBean.userDisplayInfo != null) ?
                String.valueOf(focusAccountBean.userDisplayInfo.iQQ) : "";
        if (TextUtils.isEmpty(userId)) {
            GamerProvider.provideLib().showToastMessage("无效的用户ID ");
        } else {
            Router.build(UfoHelper.route().urlOfOtherUserHomePage(userId,
                    "MyFocusAccountFragment_reply"))
                    .go(getContext());
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        mClickPosition = position;

        FocusAccountMultiItem item = getAdapter().getItem(position);
        if (item == null) {
            return;
        }

        FocusAccountBean focusAccountBean = item.getData();
        if (focusAccountBean == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.btn_account_focus:
                // Sends the inverse of the current flag, so a followed account is unfollowed and
                // the reverse. The presenter flips the flag only on success.
                mMvpDelegate.queryPresenter().focusOrUnFocusAccount(focusAccountBean, !focusAccountBean.focused);

                // The count moves from the flag as it stands before the request returns. For
                // example, a count of 5 and a followed row give 4, which is reported at once.
                if (focusAccountBean.focused) {
                    mFocusCnt--;
                } else {
                    mFocusCnt++;
                }

                if (mListener != null) {
                    mListener.onChanged(mFocusCnt);
                }
                break;

        }
    }

    /**
     * Called with the follow count after each first-page load and after each follow-button tap.
     */
    public interface FocusClickListener {
        void onChanged(int focusCnt);
    }
}

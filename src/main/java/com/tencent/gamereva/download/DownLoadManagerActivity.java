/*
 * Screen listing download tasks in a RecyclerView with a multi-type adapter, driven by a presenter
 * through an MVP delegate. connectMVP wires this view to a DownloadManagerPresenter, and onResume
 * asks it to reload the list. The presenter pushes rows and per-item changes back through
 * showLoadData, updateDownLoadState and removeDownLoad. Manual refresh and load-more are turned
 * off, so the list changes only through those presenter calls. Clicks on a row's progress bar or
 * delete button are forwarded to the presenter by adapter position, and onDestroy clears the
 * presenter and drops the delegate.
 */
package com.tencent.gamereva.download;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamereva.R;
import com.tencent.mirora.model.UfoModel;
import com.tencent.gamereva.router.annotation.Route;
import com.tencent.gamermm.ui.base.GamerListActivity;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;
import com.tencent.gamermm.ui.widget.recyclerview.decoration.GamerSpaceItemDecoration;

import java.util.List;

/**
 * 下载管理
 */
@Route("mirora://native.page.DownLoadManagerActivity")
public class DownLoadManagerActivity extends GamerListActivity implements
        DownLoadManagerContract.View {
    /**
     * Assigned in connectMVP. onResume and the click handlers use it without a null check, so they
     * rely on connectMVP having run.
     */
    GamerMvpDelegate<UfoModel, DownLoadManagerContract.View, DownLoadManagerContract.Presenter>
            mMvpDelegate;

    @Override
    public boolean enableManualListRefresh() {
        return false;
    }

    @Override
    public boolean enableListLoadMore() {
        return false;
    }

    @Override
    public void loadPageData() {

    }

    @Override
    protected BaseQuickAdapter createListAdapter() {
        return new DownLoadMultiItemAdapter();
    }

    /**
     * Change animations are turned off so that repeated setData calls for progress updates rebind
     * a row in place rather than animating the change.
     */
    @Override
    public void setupContentView() {
        ((SimpleItemAnimator) getRecyclerView().getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    public void onManualListRefresh() {

    }

    @Override
    public void onListLoadMore() {

    }

    @Override
    protected RecyclerView.LayoutManager createListLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new GamerSpaceItemDecoration(0, DisplayUtil.DP2PX(10));
    }

    @Override
    protected void configTopBar() {
        getTopBar().setMainTitle("下载管理");
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        DownLoadBean bean = (DownLoadBean) getAdapter().getItem(position);
        if (bean == null) {
            return;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        DownLoadBean bean = (DownLoadBean) getAdapter().getItem(position);
        if (bean == null) {
            return;
        }

        // The progress bar goes straight to the presenter. The delete button first asks for
        // confirmation, and only the dialog's main button removes the task.
        switch (view.getId()) {
            case R.id.pb_download_state:
                // The adapter position is passed unchanged, title rows included, so the
                // presenter's list must stay index-aligned with the adapter's.
                mMvpDelegate.queryPresenter().startDownLoadTask(position);
                break;
            case R.id.tv_delete_task:
                new GamerCommonDialog.Builder(this)
                        .setContent("删除任务将同时删除已下载的本地文件，确定删除？")
                        .setMainButton("确定", (dialog, button) -> {
                            // position is the value captured when the dialog was opened, not when
                            // the button is pressed.
                            mMvpDelegate.queryPresenter().removeData(position);
                            dialog.dismiss();
                        }).setSubButton("手滑了", (dialog, button) -> dialog.dismiss())
                        .build().show();
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoadSuccFail(String err, boolean isRefresh) {

    }

    @Override
    public void showLoadData(List<DownLoadBean> beans, boolean isRefresh, boolean isEnd) {
        showData(beans, isRefresh, isEnd);
    }

    @Override
    public void updateDownLoadState(int position, DownLoadBean downLoadBean) {
        // Updates aimed past the end of the list are dropped, for example a progress update
        // arriving after the list has shrunk.
        if (position >= getAdapter().getItemCount()) {
            return;
        }
        getAdapter().setData(position, downLoadBean);
    }

    @Override
    public void removeDownLoad(int position) {
        // This only notifies the adapter, so removing the bean from the backing list is left to
        // the caller.
        getAdapter().notifyItemRemoved(position);
    }

    @Override
    public void showTwoButtonDialog(String title, String msg, GamerCommonDialog.OnButtonClickListener sureClick) {
        // When the title is empty, msg becomes the first line and the second line is blank, so
        // ("", "Disk full") gives "Disk full\n". With both set the dialog shows title, then msg.
        String titleStr = TextUtils.isEmpty(title) ? msg : title;
        String msgStr = TextUtils.isEmpty(title) || TextUtils.isEmpty(msg) ? "" : msg;
        // Posted to the main thread so callers on other threads can use it. showOneButtonDialog
        // instead builds its dialog on the calling thread.
        LibraryHelper.runOnMainThread(() ->
                new GamerCommonDialog.Builder(DownLoadManagerActivity.this).setContent(
                        titleStr + "\n" + msgStr)
                        .setMainButton("确定", sureClick)
                        .setSubButton("手滑了", (dialog, button) -> dialog.dismiss())
                        .build().show()
        );
    }

    @Override
    public void showOneButtonDialog(String title, String msg) {
        String titleStr = TextUtils.isEmpty(title) ? msg : title;
        String msgStr = TextUtils.isEmpty(title) || TextUtils.isEmpty(msg) ? "" : msg;
        new GamerCommonDialog.Builder(this)
                .setContent(titleStr + "\n" + msgStr)
                .setMainButton("确定").build().show();
    }

    @Override
    public void connectMVP() {
        mMvpDelegate = new GamerMvpDelegate<UfoModel, DownLoadManagerContract.View,
                DownLoadManagerContract.Presenter>(this.getContext());
        // No model is supplied, so the delegate is given null.
        mMvpDelegate.provideModel(null)
                .provideView(this)
                .providePresenter(new DownloadManagerPresenter())
                .connect();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads without a loading indicator each time the screen resumes, which picks up states
        // that changed while it was hidden.
        mMvpDelegate.queryPresenter().loadDownLoadData(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checked because the delegate or presenter may be absent. clear() is called before the
        // reference is dropped.
        if (mMvpDelegate != null && mMvpDelegate.queryPresenter() != null) {
            mMvpDelegate.queryPresenter().clear();
        }
        mMvpDelegate = null;
    }
}

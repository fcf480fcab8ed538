/*
 * Shows the download management list and acts as the DownloadView of a DownloadPresenterImpl,
 * wired through a PageDelegate in connectMVP. onResume asks the presenter to load. The presenter
 * pushes rows back through showDownloadList, onItemChanged and onItemRemoved. Taps on a row's
 * progress button or delete button call back into the presenter by adapter position. The list has
 * no paging or manual refresh, so those base-class hooks stay empty. onDestroy clears the
 * presenter and drops the delegate.
 */
package com.tencent.mirora.download;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;

import app.api.GamerApi;
import app.base.state.PageDelegate;
import app.base.state.PageViewDefaults;
import app.download.list.DownloadListAdapter;
import app.download.list.DownloadPresenter;
import app.download.list.DownloadPresenterImpl;
import app.download.list.DownloadView;
import app.text.span.GamerViewHolder;
import ui.page.base.BaseListActivity;
import ui.recycler.decoration.SpacingItemDecoration;

import java.util.List;

/**
 * 下载管理界面
 */
@Route({"mirora://native.page.DownLoadManagerActivity", "mirora://native.page.DownloadManagerActivity"})
public class DownloadManagerActivity extends BaseListActivity<DownloadBean, GamerViewHolder> implements DownloadView {

    // Created in connectMVP and set to null in onDestroy. Callers without a null check, such as
    // onResume and the click handlers, rely on running between those two points.
    public PageDelegate<GamerApi, DownloadView, DownloadPresenter> presenter;

    @Override
    public void configTopBar() {
        getTopBar().setMainTitle("下载管理");
    }

    @Override
    public void connectMVP() {
        presenter = new PageDelegate<>(getContext());
        // No model is supplied. The view is this activity, and a new DownloadPresenterImpl is
        // attached once wiring is done.
        presenter.setModel(null)
                .setView(this)
                .setPresenter(new DownloadPresenterImpl())
                .attachPresenter();
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new SpacingItemDecoration(0, DisplayUtil.DP2PX(10.0F));
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View emptyWidgetView) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyWidgetView);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View serverLogicErrorView) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, serverLogicErrorView);
    }

    @Override
    public void loadPageData() {
        
    }

    @Override
    public boolean enableListLoadMore() {
        return false;
    }

    @Override
    public boolean enableManualListRefresh() {
        return false;
    }

    @Override
    public void onListLoadMore() {
        
    }

    @Override
    public void onManualListRefresh() {
        
    }

    @NonNull
    @Override
    public BaseQuickAdapter<DownloadBean, GamerViewHolder> createListAdapter() {
        return new DownloadListAdapter();
    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager createListLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<DownloadBean, GamerViewHolder> adapter, View view, int position) {
        // Does nothing when the adapter has no item at this position.
        if (getAdapter().getItem(position) == null) return;
        switch (view.getId()) {
            case R.id.pb_download_state:
                // The presenter decides by position what a tap on the progress button does for
                // that task.
                presenter.obtainPresenter().onClickDownload(position);
                break;
            case R.id.tv_delete_task:
                // Deleting also removes the downloaded local file, so the user confirms first.
                // Only the main button calls deleteTask; the sub button just closes the dialog.
                new GamerCommonDialog.GamerCommonDialogBuilder(this)
                        .setContentText("删除任务将同时删除已下载的本地文件，确定删除？")
                        .setMainButton("确定", (dialog, object) -> deleteTask(position, dialog, object))
                        .setSubButton("手滑了", (dialog, object) -> dialog.dismiss())
                        .build()
                        .show();
                break;
        }
    }

    private void deleteTask(int position, GamerCommonDialog dialog, Object object) {
        // Removes the task by position through the presenter, then closes the dialog.
        presenter.obtainPresenter().removeData(position);
        dialog.dismiss();
    }

    private void showConfirmDialog2(final String title, final String message, final GamerCommonDialog.OnButtonClickListener listener) {
        new GamerCommonDialog.GamerCommonDialogBuilder(this)
                .setContentText(title + "\n" + message)
                .setMainButton("确定", listener)
                .setSubButton("手滑了", (dialog, object) -> dialog.dismiss())
                .build()
                .show();
    }

    @Override
    public void showConfirmDialog(final String title, final String message, final GamerCommonDialog.OnButtonClickListener listener) {
        // An empty title promotes message to the heading and blanks the body; an empty message
        // also blanks the body. Title "" with message "X" shows "X\n", while title "A" with
        // message "B" shows "A\nB".
        final String titleTmp = TextUtils.isEmpty(title) ? message : title;
        final String messageTmp = TextUtils.isEmpty(title) || TextUtils.isEmpty(message) ? "" : message;
        // Posted to the main thread so this view callback can be invoked from any thread.
        LibraryHelper.runOnMainThread(() -> showConfirmDialog2(titleTmp, messageTmp, listener));
    }

    @Override
    public void showDownloadList(List<DownloadBean> downloadList, boolean isCrossModel, boolean isFromPagination) {
        // Passes all three arguments unchanged to the base list's showData.
        showData(downloadList, isCrossModel, isFromPagination);
    }

    @Override
    public void setupContentView() {
        // With change animations off, rows don't flash each time setData replaces a row as
        // progress updates arrive.
        if (getRecyclerView().getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) getRecyclerView().getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    @Override
    public void onItemRemoved(int position) {
        // Only notifies the adapter and removes nothing from its data itself.
        getAdapter().notifyItemRemoved(position);
    }

    @Override
    public void onItemChanged(int position, DownloadBean item) {
        // Drops updates past the end of the list, for example an update for position 5 when only
        // rows 0–4 remain after a delete.
        if (position >= getAdapter().getItemCount()) {
            return;
        }
        // Replaces the whole row bean at that position.
        getAdapter().setData(position, item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the first, so the list reflects task changes made
        // while the page was hidden.
        presenter.obtainPresenter().loadData(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the presenter only if the delegate and its presenter exist, then drops the
        // delegate reference.
        if (presenter != null && presenter.obtainPresenter() != null) {
            presenter.obtainPresenter().clear();
        }
        presenter = null;
    }
}

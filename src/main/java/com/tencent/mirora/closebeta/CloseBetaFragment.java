package com.tencent.mirora.closebeta;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.router.annotation.Route;

import app.version.VersionPresenter;
import ui.page.base.BaseListFragment2;
import app.text.span.GamerViewHolder;
import app.base.state.PageDelegate;
import app.base.state.PageModel;
import app.base.state.RefreshablePageView;

@Route("mirora://native.page.CloseBeta")
public class CloseBetaFragment extends BaseListFragment2<String, GamerViewHolder> implements RefreshablePageView {

    /**
     * Public and set only in connectMVP, so it is null until that hook has run.
     */
    public PageDelegate<PageModel, RefreshablePageView, VersionPresenter> presenter;

    @Override
    public void setupContentView() {
        super.setupContentView();
        Log.i("Debug", getClass().getSimpleName() + " setupView");
    }

    @Override
    public BaseQuickAdapter<String, GamerViewHolder> createListAdapter() {
        // The adapter is typed by String items and GamerViewHolder holders, matching the generic
        // arguments of the base fragment.
        return new BaseQuickAdapter<String, GamerViewHolder>(0) {
            @Override
            public void convert(@NonNull GamerViewHolder gamerViewHolder, String s) {

            }
        };
    }

    /**
     * Returning true here and in enableManualListRefresh turns on the paging and pull-to-refresh
     * paths that lead to onListLoadMore and onManualListRefresh.
     */
    @Override
    public boolean enableListLoadMore() {
        return true;
    }

    @Override
    public boolean enableManualListRefresh() {
        return true;
    }

    @Override
    public void onManualListRefresh() {

    }

    @Override
    public void onListLoadMore() {

    }

    @Override
    public RecyclerView.LayoutManager createListLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public void connectMVP() {
        // The chained setters must all run before attachPresenter, so the presenter is attached
        // with its view already set to this fragment and its model set to null.
        presenter = new PageDelegate<>(getContext());
        presenter.setModel(null)
                .setView(this)
                .setPresenter(new VersionPresenter()).attachPresenter();
    }
}

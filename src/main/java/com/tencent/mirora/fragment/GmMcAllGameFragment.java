/*
 * Lists all games in a five-column focusable grid, with a button that returns focus and position
 * to the first item. initParam creates the ViewModel, starts the refresh and then registers
 * listeners. Each successful LiveData emission builds a new adapter over the received list and
 * wires item clicks to the game detail screen. A scroll listener shows the to-top button only when
 * the list can no longer scroll down, and records whether the last scroll moved downward. onKeyUp
 * uses that flag to decide whether to jump back to the top.
 */
package com.tencent.mirora.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamereva.R;
import com.tencent.mirora.adapter.AllGameAdapter;
import com.tencent.mirora.base.GmMcBaseFrament;
import com.tencent.mirora.fragment.viewmodel.AllGamesFragmentViewModel;
import com.tencent.mirora.ui.activity.GmMcGameDetailActivity;
import com.tencent.mirora.utils.SpacesItemDecoration;
import com.tencent.gamerevacommon.bussiness.game.model.response.GameInfo;
import com.tencent.gamerevacommon.bussiness.widget.UfoTvButton;
import com.tencent.gamerevacommon.framework.callback.TVCallBackLiveData;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.HandlerUtils;
import com.tencent.gamerevacommon.framework.view.OnMultiClickListener;
import com.tencent.gamerevacommon.framework.view.recyclerview.TvRecyclerview;

import java.util.ArrayList;
import java.util.List;

public class GmMcAllGameFragment extends GmMcBaseFrament {

    private static final String TAG = "GmMcAllGameFragment";

    private TvRecyclerview mRvAllGame;
    private AllGameAdapter adapter;
    private RecyclerView.LayoutManager mGridLayoutManager;
    private AllGamesFragmentViewModel mViewModel;
    private UfoTvButton mBtnTop;
    /**
     * True when the most recent scroll event had a positive dy, meaning the content moved toward
     * the end of the list.
     */
    private boolean isScoll;
    /**
     * The same list the adapter holds, so positions from click callbacks index it directly.
     * onToTopClick also restores the adapter from it.
     */
    private List<GameInfo> data = new ArrayList<>();

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_all_game;
    }

    @Override
    protected void preSuperOnCreate() {

    }

    @Override
    protected void initParam() {
        mViewModel = new ViewModelProvider(this).get(AllGamesFragmentViewModel.class);
        //刷新数据
        mViewModel.refreshGameCards();
        initListener();
    }

    private void initListener() {
        // Every successful emission builds a new adapter, sets the grid to five columns and adds another
        // SpacesItemDecoration, so repeated refreshes stack the spacing.
        mViewModel.mBottomGameInfosLiveData.observe(this, new Observer<TVCallBackLiveData.StateFulLiveData<List<GameInfo>>>() {
            @Override
            public void onChanged(TVCallBackLiveData.StateFulLiveData<List<GameInfo>> data1) {
                if (data1.isSuccess()) {
                    // Both the field and the new adapter use this emission's list, which keeps
                    // click positions and the restore step consistent.
                    data = data1.getData();
                    adapter = new AllGameAdapter(data1.getData());
                    adapter.setHasStableIds(true);
                    mRvAllGame.setHasFixedSize(true);
                    mRvAllGame.setNumColumns(5);
                    // Kept for onToTopClick, which looks up the view at position 0 through it.
                    mGridLayoutManager = mRvAllGame.getLayoutManager();
                    int space = (int) getResources().getDimension(R.dimen.w_40);
                    mRvAllGame.addItemDecoration(new SpacesItemDecoration(space));
                    mRvAllGame.setAdapter(adapter);
                    mRvAllGame.setFocusOut(false, 4, data.size());
                    mRvAllGame.setFocusDownOut(true);
                    // The snap helper makes flings settle on a single page rather than scrolling
                    // freely.
                    PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
                    pagerSnapHelper.attachToRecyclerView(mRvAllGame);
                    mRvAllGame.setOnFocusOutListener(new TvRecyclerview.OnFocusOutListener() {
                        @Override
                        public void onFocusDownOut() {
                            UfoLog.i(TAG, "onFocusDownOut");
                            mBtnTop.setClickable(true);
                            mBtnTop.setFocusable(true);
                        }
                    });
                    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            // Failures are ignored by the observer, so this runs only after a
                            // successful load. Game 42, for example, opens its detail screen as
                            // "42" with source type 7.
                            GameInfo gameInfo = data.get(position);
                            if (gameInfo != null) {
                                GmMcGameDetailActivity.start(getActivity(),String.valueOf(gameInfo.getGameID()),"", 7,false);
                            }
                        }
                    });
                }
            }
        });
        mBtnTop.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                onToTopClick();
            }
        });

        mRvAllGame.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Overwritten on every scroll event, so only the direction of the last one counts.
                isScoll = dy > 0;
                // canScrollVertically(1) is false once the bottom is reached. The button then
                // becomes visible, and it is hidden again as soon as more content lies below.
                boolean isCanTop = mRvAllGame.canScrollVertically(1);
                mBtnTop.setVisibility(isCanTop ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    protected void setupView(View view, Bundle savedInstanceState) {
        mRvAllGame = view.findViewById(R.id.rv_all_game);
        mBtnTop = view.findViewById(R.id.btn_to_top);
        mBtnTop.setVisibility(View.GONE);
    }

    @Override
    protected void afterActivityCreated(@Nullable Bundle savedInstanceState) {

    }


    /**
     * Returns true when it handled the key by jumping to the top, which happens only if the last
     * scroll moved downward; otherwise it returns false.
     */
    public boolean onKeyUp() {
        if (isScoll) {
            onToTopClick();
            return true;
        } else {
            return false;
        }
    }

    private void onToTopClick() {
        // Emptying the adapter drops every item, which collapses the scroll position. Re-adding
        // the same list on the next message then lays the grid out from its first row.
        adapter.setNewData(null);
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                adapter.setNewData(data);
                // The 300 ms delay gives the refilled grid time to lay out. findViewByPosition
                // returns only views that are currently laid out, so it yields null if item 0 is
                // not yet on screen, and the null check skips the focus request.
                HandlerUtils.postDelay(new Runnable() {
                    @Override
                    public void run() {
                        View view = mGridLayoutManager.findViewByPosition(0);
                        if (view != null) {
                            view.requestFocus();
                        }
                    }
                }, 300L);
            }
        });
    }
}

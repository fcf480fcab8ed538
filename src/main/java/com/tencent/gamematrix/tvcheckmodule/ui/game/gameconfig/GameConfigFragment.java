/*
 * Screen offering three fixed game test configurations. Tapping a row checks login, asks the view
 * model to allocate that row's game, and records the row position. The allocation result then
 * either opens GameTestActivity with that position and the returned config or shows the error.
 * Queue updates from the view model appear as toasts. Setup runs from onActivityCreated as
 * initData, initView, initListener, and each step relies on fields the previous one set.
 */
package com.tencent.gamematrix.tvcheckmodule.ui.game.gameconfig;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gmcg.api.model.GmCgAllocatorCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgPlayQueueInfo;
import com.tencent.gamematrix.tvcheckmodule.R;
import com.tencent.gamematrix.tvcheckmodule.method.TvCheckModuleMethodInvoker;
import com.tencent.gamematrix.tvcheckmodule.ui.game.gametest.GameTestActivity;
import com.tencent.gamerevacommon.bussiness.user.UserModule;
import com.tencent.gamerevacommon.framework.callback.TVCallBackLiveData;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.TVToastUtils;
import com.tencent.gamerevacommon.framework.view.recyclerview.TvRecyclerview;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;
import com.tencent.qqlive.module.videoreport.inject.fragment.ReportAndroidXFragment;

import java.util.ArrayList;
import java.util.List;

public class GameConfigFragment extends ReportAndroidXFragment {

    private static final String TAG = "GameConfigFragment";

    /**
     * Kept from onCreateView so initView can find the list inside it.
     */
    private View         mRootView;
    private TvRecyclerview mRvList;
    private GameConfigViewModel mViewModel;
    private GameConfigAdapter mAdapter;
    private List<GameConfigTab> mGameConfigTabs = new ArrayList<>();
    /**
     * Position of the last row tapped while logged in; passed to GameTestActivity as the type.
     */
    private int mType=0;
    /**
     * Guards against registering the observers twice on the same fragment instance.
     */
    private boolean mObserved;


    public static GameConfigFragment newInstance() {
        return new GameConfigFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_config, container, false);
        mRootView = view;
        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initView();
        initListener();
    }

    private void initData() {
        mViewModel = new ViewModelProvider(this).get(GameConfigViewModel.class);
        // Cleared first because the list is a field that outlives the view; without this, a second
        // onActivityCreated would leave six rows instead of three.
        mGameConfigTabs.clear();
        mGameConfigTabs.add(new GameConfigTab("游戏一：清晰度：720P","帧率：30HZ","njtze68mg7cx2n62"));
        mGameConfigTabs.add(new GameConfigTab("游戏二：清晰度：1080P","帧率：30HZ","7k9kj838z7pu267d"));
        mGameConfigTabs.add(new GameConfigTab("游戏三：清晰度：1080P","帧率：60HZ","uchgm3vv7i69zqnc"));
        mAdapter = new GameConfigAdapter(mGameConfigTabs);
    }

    private void initView() {
        mRvList = (TvRecyclerview) mRootView.findViewById(R.id.rv_list);
        mRvList.setAdapter(mAdapter);
        // The observers below are bound to the fragment's lifecycle, not the view's, so they stay
        // registered when the view is recreated. Skipping re-registration keeps each result from
        // being handled by more than one observer.
        if (mObserved) {
            return;
        }
        mObserved = true;
        mViewModel.mAllocateLiveData.observe(this, new Observer<TVCallBackLiveData.StateFulLiveData<GmCgAllocatorCfg>>() {
            @Override
            public void onChanged(TVCallBackLiveData.StateFulLiveData<GmCgAllocatorCfg> gmCgAllocatorCfgStateFulLiveData) {
                if (gmCgAllocatorCfgStateFulLiveData.isSuccess()) {
                    GameTestActivity.start(getActivity(),mType,gmCgAllocatorCfgStateFulLiveData.getData());

                } else {
                    // On failure, the error's toString is both logged and shown to the user.
                    UfoLog.d(TAG, "GameConfigFragment/onChanged: "+gmCgAllocatorCfgStateFulLiveData.getError());
                    TVToastUtils.showToastShort(gmCgAllocatorCfgStateFulLiveData.getError().toString());
                }
            }
        });

        mViewModel.mQueueInfoLiveData.observe(this, new Observer<TVCallBackLiveData.StateFulLiveData<GmCgPlayQueueInfo>>() {
            @Override
            public void onChanged(TVCallBackLiveData.StateFulLiveData<GmCgPlayQueueInfo> gmCgPlayQueueInfoStateFulLiveData) {
                // Failed queue updates are ignored; only successful ones show the wait count,
                // position and seconds.
                if (gmCgPlayQueueInfoStateFulLiveData.isSuccess()) {
                    GmCgPlayQueueInfo queueInfo = gmCgPlayQueueInfoStateFulLiveData.getData();
                    TVToastUtils.showToastShort("排队中 排队人数= "+queueInfo.pWaitNum
                            +" 排队位置: "+queueInfo.pWaitPos
                            +" 排队时间: "+queueInfo.pWaitSec);
                }
            }
        });
    }

    private void initListener() {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                UfoLog.d(TAG, "GameConfigFragment/onItemChildClick: "+position);
                // When logged out, no allocation starts and mType keeps its previous value; the
                // host's login screen is opened through the invoker instead.
                if (!UserModule.getInstance().isLogin()) {
                    TVToastUtils.showToastLong("游戏测试需要登录，请先登录");
                    TvCheckModuleMethodInvoker.getInstance().startLoginActivity();
                    return;
                }
               // The raw adapter returns Object items, so the cast is needed; e.g. tapping the
               // third row passes position 2 and the third game id.
               mViewModel.allocate((GameConfigTab) adapter.getData().get(position));
                mType = position;
            }
        });
    }
}

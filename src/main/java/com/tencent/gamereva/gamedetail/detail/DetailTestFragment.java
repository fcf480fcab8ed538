/*
 * A BasePageFragment2 page that supplies activity_ufo_home as its content layout. setupContentView
 * routes through initView, and the game-detail and focus setters accept their arguments without
 * storing them.
 */
package com.tencent.gamereva.gamedetail.detail;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamereva.R;
import com.tencent.mirora.model.bean.GameRecommendDetailBean;
import ui.page.base.BasePageFragment2;

public class DetailTestFragment extends BasePageFragment2 {
    private static final String TAG = "DetailDeprecatedFragment";

    private RecyclerView mRecyclerView;

    private void initView() {

    }

    @Override
    public void setupContentView() {
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void gotoLoginPage() {
        getParentFragment();
    }


    public void setGameRecommendDetail(GameRecommendDetailBean gameRecommendDetail) {

    }

    public void setRecommenderFocused(boolean focused) {

    }

    @Override
    public int provideContentLayoutId() {
        // This layout id is what the fragment returns as its content layout, so changing it
        // changes what the page shows.
        return R.layout.activity_ufo_home;
    }
}

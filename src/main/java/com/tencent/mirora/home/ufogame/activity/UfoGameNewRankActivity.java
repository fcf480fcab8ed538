/*
 * A non-fullscreen page that places a GameRankTabFragment in game_rank_layout and clears the
 * top-bar title, leaving the empty and server-error widgets to PageViewDefaults.
 */
package com.tencent.mirora.home.ufogame.activity;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import ui.page.base.BaseTopBarActivity;
import app.base.state.PageViewDefaults;
import app.rank.fragment.GameRankTabFragment;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.mirora.R;

@Route("mirora://native.page.UfoGameNewRank")
public class UfoGameNewRankActivity extends BaseTopBarActivity {
    @Override
    public boolean enableFullScreen() {
        return false;
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_game_new_rank;
    }

    @Override
    public void setupContentView() {
        GameRankTabFragment gameRankTabFragment = GameRankTabFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace swaps out any fragment already in the container instead of stacking a second
        // one; commit schedules the change rather than running it at once.
        transaction.replace(R.id.game_rank_layout, gameRankTabFragment);
        transaction.commit();
        setMainTitle("");
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View emptyWidget) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyWidget);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View serverLogicErrorWidget) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, serverLogicErrorWidget);
    }
}

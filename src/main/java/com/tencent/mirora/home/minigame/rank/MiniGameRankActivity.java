/*
 * Hosts the mini game ranking page. setupContentView creates a MiniGameRankFragment with no
 * arguments and places it in the videotab_home_layout container of activity_minigame_center. The
 * route takes no parameters, so initParam only runs the base setup and never calls
 * Router.injectParams. Empty and server error widgets use PageViewDefaults, and the top bar uses
 * style -1.
 */
package com.tencent.mirora.home.minigame.rank;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.mirora.R;

import ui.page.base.BaseTopBarActivity;
import app.base.state.PageViewDefaults;

/**
 * Description: 小游戏排行页面.
 */
@Route(value = "mirora://native.page.MiniGameRank")
public class MiniGameRankActivity extends BaseTopBarActivity
{

    @Override
    public void initParam()
    {
        super.initParam();
    }


    @Override
    public int provideContentLayoutId()
    {
        return R.layout.activity_minigame_center;
    }

    @Override
    public void setupContentView()
    {
       MiniGameRankFragment miniGameRankFragment = MiniGameRankFragment.Companion.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.videotab_home_layout, miniGameRankFragment);
        // commit schedules the replace, so the fragment is attached after this method returns.
        fragmentTransaction.commit();
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View view)
    {
        PageViewDefaults.onEmptyWidgetInflate(this, view);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View view)
    {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, view);
    }


    @Override
    public int getTopBarStyle()
    {
        return -1;
    }
}

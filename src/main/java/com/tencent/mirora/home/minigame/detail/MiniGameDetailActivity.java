/*
 * Shows the detail page of one mini game. initParam injects the miniGameId string from the route,
 * and setupContentView hands it to MiniGameDetailBaseFragment.newInstance. The fragment goes into
 * the videotab_home_layout container of activity_minigame_center. The page is not full screen,
 * fits the display cutout and uses top bar style -1, and empty and server error widgets go to
 * PageViewDefaults.
 */
package com.tencent.mirora.home.minigame.detail;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.mirora.R;

import ui.page.base.BaseTopBarActivity;
import app.base.state.PageViewDefaults;

/**
 * Description: 小游戏详情页面
 */

@Route(stringParams = "miniGameId",
        value = "mirora://native.page.MiniGameDetail")
public class MiniGameDetailActivity extends BaseTopBarActivity
{
    /**
     * Set from the miniGameId extra by Router.injectParams; remains null when the intent has no
     * such extra.
     */
    @InjectParam(keys = "miniGameId")
    public String miniGameId;

    @Override
    public void initParam()
    {
        super.initParam();
        Router.injectParams(this);
    }

    @Override
    public int provideContentLayoutId()
    {
        return R.layout.activity_minigame_center;
    }

    @Override
    public void setupContentView()
    {
       // miniGameId must be injected before this runs, or the fragment is built with null.
       MiniGameDetailBaseFragment initialFragment = MiniGameDetailBaseFragment.Companion.newInstance(miniGameId);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.videotab_home_layout, initialFragment);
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
    public boolean enableFullScreen()
    {
        return false;
    }

    @Override
    public boolean enableFitCutoutMode()
    {
        return true;
    }

    @Override
    public int getTopBarStyle()
    {
        return -1;
    }


}

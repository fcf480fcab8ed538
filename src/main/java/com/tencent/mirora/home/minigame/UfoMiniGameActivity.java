/*
 * Hosts the mini game home screen. setupContentView puts a MiniGameHomeFragment into the
 * videotab_home_layout container of activity_minigame_center and switches the status bar to light
 * mode. The other overrides keep the page out of full screen, fit it to the display cutout and
 * choose top bar style -1. Empty and server error widget inflation goes to the shared
 * PageViewDefaults handlers.
 */
package com.tencent.mirora.home.minigame;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.mirora.R;

import ui.page.base.BaseTopBarActivity;
import app.base.state.PageViewDefaults;
import app.ui.system.StatusBarHelper;
import minigame.home.MiniGameHomeFragment;

@Route("mirora://native.page.MiniGameCenter")
public class UfoMiniGameActivity extends BaseTopBarActivity
{

    @Override
    public void initParam()
    {
        super.initParam();
        // Injection runs after super.initParam, so base setup comes first; this route declares no
        // parameters, so nothing is filled here.
        Router.injectParams(this);
    }

    @Override
    public void setupContentView()
    {
        MiniGameHomeFragment initialFragment = new MiniGameHomeFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.videotab_home_layout, initialFragment);
        // commit schedules the replace instead of running it at once, so the fragment is attached
        // after this method returns.
        fragmentTransaction.commit();

        StatusBarHelper.forActivity(this).setLightStatusBarMode(true);
    }

    @Override
    public int provideContentLayoutId()
    {
        return R.layout.activity_minigame_center;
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

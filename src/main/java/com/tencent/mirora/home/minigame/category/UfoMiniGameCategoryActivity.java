/*
 * Shows one mini game category. initParam injects the categoryId sent through the route, and
 * setupContentView passes it to MiniGameCategoryFragment.newInstance. The resulting fragment goes
 * into the videotab_home_layout container of the shared activity_minigame_center layout. Empty and
 * server error widgets use the PageViewDefaults handlers, and the top bar uses style 0.
 */
package com.tencent.mirora.home.minigame.category;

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
import app.home.minigame.item.MiniGameCategoryFragment;

/**
 * 小游戏分类页面
 */
@Route(longParams = "categoryId",
        value = "mirora://native.page.MiniGameCategory")
public class UfoMiniGameCategoryActivity extends BaseTopBarActivity
{

    /**
     * Filled from the categoryId long extra by Router.injectParams; stays 0 when the intent
     * carries no such extra.
     */
    @InjectParam(keys = {"categoryId"})
    public long categoryId;

    @Override
    public void initParam()
    {
        super.initParam();
        Router.injectParams(this);
    }

    @Override
    public void setupContentView()
    {
       // categoryId must already be injected here, or the fragment is created with 0.
       MiniGameCategoryFragment  initialFragment = MiniGameCategoryFragment.Companion.newInstance(categoryId);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.videotab_home_layout, initialFragment);
        fragmentTransaction.commit();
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
    public int getTopBarStyle()
    {
        return 0;
    }
}

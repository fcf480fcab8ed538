/*
 * Landscape detail screen that shows one video in a UfoVideoLandDetailFragment. setupContentView
 * reads a serialized VideoBaseArticleBean from the game extra and a start position from
 * lastPlayPosition, then builds the fragment and keeps it in landDetailFragment. onBackPressed
 * uses that reference: once the fragment exists, back is handed to its exitWithResult instead of
 * the inherited back handling.
 */
package com.tencent.mirora.home.video.land;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.VideoBaseArticleBean;

import app.base.state.PageViewDefaults;
import ui.page.base.BaseTopBarActivity;

/**
 * 横屏详情
 */
@Route(value = "mirora://native.page.VideoTabLandDetail", stringParams = {"vid"})
public class UfoVideoTabLandActivity extends BaseTopBarActivity {

    // Set in setupContentView. While it is null, back presses use the inherited behaviour.
    public UfoVideoLandDetailFragment landDetailFragment;

    @Override
    public void initParam() {
        super.initParam();
        Router.injectParams(this);
    }

    @Override
    public void onBackPressed() {
        if (landDetailFragment != null) {
            // super.onBackPressed is not called on this path, so leaving the screen depends on
            // what exitWithResult does.
            landDetailFragment.exitWithResult();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_videotab;
    }


    @Override
    public void setupContentView() {
        VideoBaseArticleBean video = (VideoBaseArticleBean) getIntent().getSerializableExtra("game");
        // Defaults to 0 when the extra is absent, so the fragment is then given position 0.
        int lastPlayPosition = getIntent().getIntExtra("lastPlayPosition", 0);
        landDetailFragment = UfoVideoLandDetailFragment.Companion.newInstance(video, lastPlayPosition);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.videotab_home_layout, landDetailFragment);
        transaction.commit();
    }

    @Override
    public boolean enableFitCutoutMode() {
        return true;
    }

    @Override
    public boolean enableFullScreen() {
        return true;
    }

    @Override
    public int getTopBarStyle() {
        return -1;
    }


    @Override
    public void onEmptyWidgetInflate(@NonNull View root) {
        PageViewDefaults.onEmptyWidgetInflate(this, root);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View root) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, root);
    }

}

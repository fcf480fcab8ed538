/*
 * Hosts the landscape video detail screen as a full-screen, cutout-aware page around a single
 * fragment. The fragment is built from the intent's serialized "game" bean and its
 * "lastPlayPosition" int, is placed into the videotab_home_layout container, and is kept in a
 * field so that back presses can go to it.
 */
package com.tencent.gamereva.home.video;

import androidx.fragment.app.FragmentTransaction;

import com.tencent.gamereva.R;
import com.tencent.mirora.model.bean.VideoBaseGameBean;
import com.tencent.gamereva.router.Router;
import com.tencent.gamereva.router.annotation.Route;
import com.tencent.gamermm.ui.base.GamerTopBarActivity;

@Route(
        value = "mirora://native.page.VideoTabLandDetail",
        stringParams = {"vid"}
)
public class UfoVideoTabLandActivity extends GamerTopBarActivity {
    UfoVideoLandDetailFragment fragment;
    @Override
    protected int getTopBarStyle() {
        return -1;
    }

    @Override
    protected int provideContentLayoutId() {
        return R.layout.activity_videotab;
    }

    @Override
    protected boolean enableFullScreen() {
        return true;
    }

    @Override
    protected boolean enableFitCutoutMode() {
        return true;
    }

    @Override
    protected void setupContentView() {
        VideoBaseGameBean gameBean = (VideoBaseGameBean)getIntent().getSerializableExtra("game");
        // If the intent has no "lastPlayPosition" extra, playback position 0 is passed.
        fragment = UfoVideoLandDetailFragment.Companion.newInstance(gameBean, getIntent().getIntExtra("lastPlayPosition", 0));
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        tx.replace(R.id.videotab_home_layout, fragment);
        tx.commit();
    }

    @Override
    public void initParam() {
        super.initParam();
        // Route parameters are injected after the base class has done its own parameter setup.
        Router.injectParams(this);
    }

    @Override
    public void onBackPressed() {
        // The fragment is assigned in setupContentView, so after setup a back press reaches
        // finishVideo and never the default activity back handling.
        if(fragment != null)
        {
            fragment.finishVideo();
        }
        else
        {
            super.onBackPressed();
        }
    }
}

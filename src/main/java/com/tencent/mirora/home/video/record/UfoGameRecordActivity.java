/*
 * Routed page that places a GameRecordFragment in the videotab_home_layout container and sets a
 * fixed top-bar title. The empty and server-error widgets are handed to the shared
 * PageViewDefaults handlers.
 */
package com.tencent.mirora.home.video.record;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.mirora.R;

import game.rolebinding.GameRecordFragment;
import ui.page.base.BaseTopBarActivity;
import app.base.state.PageViewDefaults;

@Route("mirora://native.page.GameRecordHistory")
public class UfoGameRecordActivity extends BaseTopBarActivity {

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_videotab;
    }

    @Override
    public boolean enableFitCutoutMode() {
        return true;
    }

    @Override
    public void setupContentView() {
        GameRecordFragment fragment = GameRecordFragment.Companion.newInstance();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // replace removes any fragment already in the container, so calling this again does not
        // stack fragments.
        transaction.replace(R.id.videotab_home_layout, fragment);
        transaction.commit();
        setMainTitle("王者对局战绩");
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View emptyView) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyView);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View serverErrorView) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, serverErrorView);
    }
}

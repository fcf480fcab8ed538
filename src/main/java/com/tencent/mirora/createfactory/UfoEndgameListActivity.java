/*
 * Routed screen that shows the endgame list fragment inside a top-bar activity. setupContentView
 * places a new EndGameListFragment into the layout's container and sets a fixed, left-aligned
 * title, while the empty and server-error widgets use the shared page defaults.
 */
package com.tencent.mirora.createfactory;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.mirora.R;

import app.endgame.EndGameListFragment;
import ui.page.base.BaseTopBarActivity;
import app.base.state.PageViewDefaults;

@Route(value = "mirora://native.page.EndgameList", stringParams = {"activity_tag"})
public class UfoEndgameListActivity extends BaseTopBarActivity {
    @InjectParam(keys = {"activity_tag"})
    public String activityTag;

    @Override
    public int provideContentLayoutId() {
        // The fragment transaction below targets R.id.videotab_home_layout, so this layout must
        // contain that container.
        return R.layout.activity_videotab;
    }

    @Override
    public boolean enableFitCutoutMode() {
        return true;
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View view) {
        PageViewDefaults.onEmptyWidgetInflate(this, view);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View view) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, view);
    }

    @Override
    public void setupContentView() {
        EndGameListFragment fragment = EndGameListFragment.Companion.newInstance();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // replace swaps out any fragment already in the container rather than stacking a second
        // one.
        transaction.replace(R.id.videotab_home_layout, fragment);
        transaction.commit();
        // The title is set after commit, which is scheduled rather than immediate, so the fragment
        // attaches later.
        getTopBar().setUseLeftTitle(true);
        setMainTitle("创意工坊");
    }
}

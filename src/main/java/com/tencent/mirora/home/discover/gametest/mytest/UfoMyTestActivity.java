/*
 * Hosts the my-test fragment in an activity reached through the route path, with the interceptor
 * named in the annotation. setupContentView puts a new fragment into the container and sets the
 * page title. Each page-state hook, empty, network error and server error, along with the loading
 * and widget-inflate callbacks, passes this activity to the matching PageViewDefaults helper.
 * Because each hook only delegates, changes to how these states look belong in that shared helper
 * rather than here.
 */
package com.tencent.mirora.home.discover.gametest.mytest;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

import ui.page.base.BaseTopBarActivity;
import app.base.state.PageViewDefaults;

@Route(value = "mirora://native.page.MyTestFragment", interceptors = {
        "LoginCheckInterceptor"
})
public class UfoMyTestActivity extends BaseTopBarActivity {


    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_videotab;
    }

    @Override
    public void setupContentView() {
        // The new fragment replaces whatever the container holds. commit only schedules the
        // change, so the fragment is not yet attached when setMainTitle runs.
        GameTestMyTestFragment myFragment = GameTestMyTestFragment.newInstance();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.videotab_home_layout, myFragment);
        transaction.commit();

        setMainTitle("我的测试");
    }

    @Override
    public boolean enableFitCutoutMode() {
        return true;
    }

    // The @Page annotation ties this handler to the empty state, as the other annotated handlers
    // are tied to their error states.
    @Page(state = PageState.Empty)
    public void emptyPage() {
        PageViewDefaults.showEmpty(this);
    }

    @Override
    @Page(state = PageState.NetworkError)
    public void networkError() {
        PageViewDefaults.showNetworkError(this);
    }

    @Override
    @Page(state = PageState.ServerLogicError)
    public void serverLogicError() {
        PageViewDefaults.showServerLogicError(this);
    }

    @Override
    public boolean showLoadingOnEmpty() {
        return PageViewDefaults.showLoadingOnEmpty(this);
    }

    @Override
    public String[] perfLoadingParams() {
        return PageViewDefaults.perfLoadingParams(this);
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View view) {
        PageViewDefaults.onEmptyWidgetInflate(this, view);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View view) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, view);
    }

    @LayoutRes
    public int provideServerLogicErrorLayout() {
        return PageViewDefaults.provideServerLogicErrorLayout(this);
    }
}

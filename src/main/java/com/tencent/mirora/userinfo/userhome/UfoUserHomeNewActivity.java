/*
 * Serves as the route target for the user-home web URLs and the custom native scheme, with login
 * checked by "LoginCheckInterceptor" before opening. initParam injects uid and page_source from
 * the intent. setupContentView then fills the layout's container with a UserHomeBaseFragment
 * created from uid, replacing any fragment already there. The empty and server-error widgets use
 * the shared PageViewDefaults handlers.
 */
package com.tencent.mirora.userinfo.userhome;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.mirora.R;

import ui.page.base.BaseTopBarActivity;
import app.base.state.PageViewDefaults;

@Route(
        value = {"http://m.portal.example/v2/user/q/:uid", "https://m.portal.example/v2/user/q/:uid", "http://m.portal.example/v2/user/center/q/:uid", "https://m.portal.example/v2/user/center/q/:uid", "mirora://native.page.UfoUserHome"},
        stringParams = {"uid", "page_source"},
        interceptors = {"LoginCheckInterceptor"}
)
public class UfoUserHomeNewActivity extends BaseTopBarActivity {
    @InjectParam(keys = "uid")
    public String uid;

    @InjectParam(keys = "page_source")
    public String pageSource;

    @Override
    public void initParam() {
        super.initParam();
        Router.injectParams(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    public void setupContentView() {
        UserHomeBaseFragment mUserHomeBaseFragment = UserHomeBaseFragment.Companion.newInstance(uid);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container before adding the new one.
        ft.replace(R.id.videotab_home_layout, mUserHomeBaseFragment);
        ft.commit();
    }

    @Override
    public int getTopBarStyle() {
        return -1;
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_danmu_publish;
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View emptyView) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyView);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View errorView) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, errorView);
    }
}

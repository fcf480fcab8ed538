/*
 * Shows a HuyaLiveHomeFragment for one profile id. initParam fills profileUid from the launching
 * intent through the router, and setupContentView passes that id into a new fragment placed in the
 * layout container. The activity keeps the fragment reference so dispatchTouchEvent can start its
 * like animation when two finger-down events arrive less than 300 ms apart.
 */
package com.tencent.mirora.huya.room;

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
        value = "mirora://native.page.HuyaLiveHomeActivity",
        stringParams = {"profile_uid"}
)
public class HuyaLiveHomeActivity extends BaseTopBarActivity {
    public HuyaLiveHomeFragment fragment;
    @InjectParam(keys = {"profile_uid"})
    public String profileUid;
    // Time in milliseconds of the last ACTION_DOWN. It starts at 0, so the first touch can never
    // be the second tap of a pair.
    public long lastTouchTime = 0L;

    public HuyaLiveHomeActivity() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only finger-down events are timed, so moves and ups do not reset the window.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // a second touch within 300 ms counts as a double tap
            if (System.currentTimeMillis() - this.lastTouchTime < 300L && this.fragment != null) {
                this.fragment.playLikeAnimation();
            }

            // The timestamp is refreshed on every down event, so three quick taps fire the
            // animation twice.
            this.lastTouchTime = System.currentTimeMillis();
        }

        // The event is always passed on, so the double-tap check never consumes a touch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean enableFullScreen() {
        return false;
    }

    @Override
    public boolean enableFitCutoutMode() {
        return true;
    }

    @Override
    public void initParam() {
        super.initParam();
        // Fills profileUid through the generated ParamInjector, which reads the "profile_uid"
        // extra.
        Router.injectParams(this);
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_huyalivehome;
    }

    @Override
    public int getTopBarStyle() {
        return -1;
    }

    @Override
    public void setupContentView() {
        // profileUid is read here, so the router must have injected it before this runs; otherwise
        // the fragment receives null.
        this.fragment = HuyaLiveHomeFragment.newInstance(this.profileUid);
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.videotab_home_layout, this.fragment);
        transaction.commit();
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

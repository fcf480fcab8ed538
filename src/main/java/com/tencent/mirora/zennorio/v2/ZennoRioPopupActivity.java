/*
 * Activity registered on the ZennoRioPopup route with a string cloud_game_popup_param_json
 * parameter. It supplies layout id 0 and an empty content setup, and it ignores both allocation
 * callbacks. Its cancel state and the empty and server-error widget inflation are delegated to
 * shared helpers.
 */
package com.tencent.mirora.zennorio.v2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.api.model.GmCgAllocateDeviceInfo;
import com.tencent.gamematrix.gubase.router.annotation.Route;

import app.zennorio.allocate.AllocationGuard;
import app.zennorio.allocate.AllocateListener;
import ui.page.base.BaseTopBarActivity;
import app.base.state.PageViewDefaults;

@Route(value = "mirora://native.page.ZennoRioPopup", stringParams = "cloud_game_popup_param_json")
public class ZennoRioPopupActivity extends BaseTopBarActivity implements AllocateListener {

    @Override
    public int provideContentLayoutId() {
        return 0;
    }

    @Override
    public void setupContentView() {

    }

    @Override
    public void onAllocated(int error, GmCgAllocateDeviceInfo allocateDeviceInfo) {

    }

    @Override
    public void onAllocateError(@NonNull GmCgError error, @Nullable Object payload) {

    }

    /**
     * Allocation counts as cancelled while AllocationGuard reports this activity as blocked.
     */
    @Override
    public boolean isCancelled() {
        return AllocationGuard.isAllocationBlocked(this);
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

/*
 * Screen titled 精彩时刻 that hosts a UfoVideoManagerFragment in the shared videotab container. It
 * keeps the fragment in managerFragment and forwards runtime permission results to
 * EasyPermissions, so permission requests made through that library receive their callbacks.
 */
package com.tencent.mirora.home.video.manager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.easypermissions.EasyPermissions;
import com.tencent.mirora.R;

import app.base.state.PageViewDefaults;
import ui.page.base.BaseTopBarActivity;

/**
 * 精彩时刻列表
 */

@Route(value = "mirora://native.page.VideoTabManager")
public class UfoVideoManagerActivity extends BaseTopBarActivity {

    public UfoVideoManagerFragment managerFragment;

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_videotab;
    }

    @Override
    public void setupContentView() {
        // A new fragment is made on every call, and replace swaps out whatever the container
        // already held.
        this.managerFragment = UfoVideoManagerFragment.Companion.newInstance();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.videotab_home_layout, managerFragment);
        transaction.commit();

        // Set after the transaction is queued. Because commit is asynchronous, the title can
        // appear before the fragment is attached.
        setMainTitle("精彩时刻");

    }

    @Override
    public boolean enableFitCutoutMode() {
        return true;
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View root) {
        PageViewDefaults.onEmptyWidgetInflate(this, root);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View root) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, root);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded after the framework call so EasyPermissions can dispatch the granted or denied
        // result to the callbacks registered for this request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


}

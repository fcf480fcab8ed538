/*
 * Holds the two traffic toggles of the settings area. setupContentView reads each switch's
 * starting state from the storage provider with a null scope and writes it back on every change,
 * so the stored value follows the switch. The X5 download toggle also pushes its value to QbSdk.
 */
package com.tencent.mirora.home.usercenter.setting;

import android.view.View;
import android.widget.Switch;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.mirora.R;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.storage.IStorageProvider;
import com.tencent.smtt.sdk.QbSdk;

import app.base.state.PageViewDefaults;
import ui.page.base.BaseTopBarActivity;

@Route("mirora://native.page.PersonalTrafficManagerActivity")
public class PersonalTrafficManagerActivity extends BaseTopBarActivity {

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_traffic_manager;
    }

    @Override
    public void configTopBar() {
        getTopBar().setMainTitle("流量管理");
    }

    /**
     * Nothing to prepare: this page has no parameters and no presenter, so all work happens in
     * setupContentView.
     */
    @Override
    public void initParam() {

    }

    @Override
    public void connectMVP() {

    }

    @Override
    public void setupContentView() {
        IStorageProvider provider = GamerProvider.provideStorage();

        Switch playVideoSwitch = (Switch) VH().findView(R.id.id_rl_cacheinfo_button);
        // The auto-play value defaults to true when nothing is stored; the X5 switch below
        // defaults to false.
        playVideoSwitch.setChecked(provider.getBooleanStorage(null, "auto_play", true));
        playVideoSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            provider.putStorage(null, "auto_play", isChecked);
        });

        Switch x5DownloadSwitch = (Switch) VH().findView(R.id.switch_x5_download);
        x5DownloadSwitch.setChecked(provider.getBooleanStorage(null, "KEY_X5_WITHOUT_WIFI", false));
        x5DownloadSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            provider.putStorage(null, "KEY_X5_WITHOUT_WIFI", isChecked);
            QbSdk.setDownloadWithoutWifi(isChecked);
            // Reset runs only when the switch is turned on and the core reports it is not
            // initialized; turning it off only updates storage and the QbSdk flag.
            if (isChecked && !QbSdk.isTbsCoreInited()) {
                QbSdk.reset(GamerProvider.provideLib().getAppContext());
            }
        });
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View emptyView) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyView);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View failureView) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, failureView);
    }
}

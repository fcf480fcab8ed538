/*
 * A settings page for cloud-game debug options, where each switch mirrors one boolean in the
 * storage provider. setupContentView reads every flag with a default of false, sets the switch
 * states and the visibility of dependent rows, then attaches listeners that write each new value
 * back under the same key. Two master switches, for the RTC setting and the forced decoder type,
 * also drive the visibility of their child rows through helper methods. The vset key and value
 * text fields are not saved while typing; onStop writes their current text to storage. The FSR
 * switch also passes its value straight to GmCgSdk.
 */
package com.tencent.mirora.home.usercenter.setting;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gmcg.sdk.GmCgSdk;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.mirora.R;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.storage.IStorageProvider;

import ui.page.base.BaseTopBarActivity;
import app.base.state.PageViewDefaults;

@Route("mirora://native.page.PersonalZennoRioSettingPage")
public class PersonalZennoRioSettingActivity extends BaseTopBarActivity {

    @Override
    public void configTopBar() {
        getTopBar().setMainTitle("云游戏设置");
    }

    @Override
    public void setupContentView() {
        // Each switch reads and writes the same key string. A key renamed in only one of the two
        // places makes the switch always open at its default of false.
        final IStorageProvider storage = GamerProvider.provideStorage();
        final boolean perfShowEnable = storage.getBooleanStorage(null, ".cg.perf.show.enable", false);
        final boolean cgDebugPanelEnable = storage.getBooleanStorage(null, "cg.debug.panel.enable", false);
        final boolean cgPlayInWebEnable = storage.getBooleanStorage(null, ".cg.play.in.web.enable", false);
        final boolean cgDumpPerfFileEnable = storage.getBooleanStorage(null, ".cg.dump.perf.file.enable", false);
        final boolean cgRtcSettingEnable = storage.getBooleanStorage(null, ".cg.rtc.setting.enable", false);
        final boolean cgRtcLogEnable = storage.getBooleanStorage(null, ".cg.rtc.log.enable", false);
        final boolean cgRtcFixDecodeEnable = storage.getBooleanStorage(null, ".cg.rtc.fix.dec.enable", false);
        final boolean cgRtcHwDecodeEnable = storage.getBooleanStorage(null, ".cg.rtc.hwdec.enable", false);
        final boolean cgRtcDumpEnable = storage.getBooleanStorage(null, ".cg.rtc.dump.enable", false);
        final boolean cgRtcLocalEventLogEnable = storage.getBooleanStorage(null, ".cg.local.rtc.event.log.enable", false);
        final boolean cgForceDecType = storage.getBooleanStorage(null, ".cg.force.use.dec.type", false);
        final boolean cgForceDecH265 = storage.getBooleanStorage(null, ".cg.force.use.dec.h265", false);
        final boolean cgForceDecSoft = storage.getBooleanStorage(null, ".cg.force.use.dec.soft", false);
        final boolean cgForceFsr = storage.getBooleanStorage(null, ".cg.force.use.fsr", false);
        final boolean cgForceUseProduct = storage.getBooleanStorage(null, ".cg.force.use.product", false);
        // Checked states are set before any change listener is attached, so restoring saved values
        // here neither writes to storage nor runs the toggle helpers. Rows under the RTC and
        // forced-decoder masters get their first visibility from the stored flags. The fix-decode
        // row gets no visibility call here, only in toggleRtcSettings.
        VH()
                .setOnClickListenerIf(R.id.id_rl_cg_single_game, v -> {
                    // Clicking the single-game row only shows a toast. The trailing true is the
                    // condition passed to setOnClickListenerIf.
                    GamerProvider.provideLib().showToastMessage("内部调试用");
                }, true)
                .setChecked(R.id.id_switch_perf, perfShowEnable)
                .setChecked(R.id.id_switch_debug_panel, cgDebugPanelEnable)
                .setChecked(R.id.id_switch_play_in_web, cgPlayInWebEnable)
                .setChecked(R.id.id_switch_dump_perf_file, cgDumpPerfFileEnable)
                .setChecked(R.id.id_switch_rtc_setting, cgRtcSettingEnable)
                .setChecked(R.id.id_switch_rtc_log, cgRtcLogEnable)
                .setChecked(R.id.id_switch_use_product, cgForceUseProduct)
                .setChecked(R.id.id_switch_rtc_fix_dec, cgRtcFixDecodeEnable)
                .setChecked(R.id.id_switch_rtc_hwdec, cgRtcHwDecodeEnable)
                .setChecked(R.id.id_switch_rtc_dump, cgRtcDumpEnable)
                .setChecked(R.id.id_switch_local_event_log, cgRtcLocalEventLogEnable)
                .setChecked(R.id.id_switch_cg_force_dec, cgForceDecType)
                .setChecked(R.id.id_switch_cg_force_dec_h265, cgForceDecH265)
                .setChecked(R.id.id_switch_cg_force_dec_soft, cgForceDecSoft)
                .setChecked(R.id.id_switch_cg_force_fsr, cgForceFsr)
                .setGone(R.id.id_rl_cg_rtc_log, cgRtcSettingEnable)
                .setGone(R.id.id_rl_cg_rtc_hwdec, cgRtcSettingEnable)
                .setGone(R.id.id_rl_cg_rtc_dump, cgRtcSettingEnable)
                .setGone(R.id.id_rl_cg_force_dec_h265, cgForceDecType)
                .setGone(R.id.id_rl_cg_force_dec_soft, cgForceDecType)

                .setText(R.id.id_edit_cg_force_vset_key, storage.getStringStorage(null, ".cg.force.allocate.vset.key", ""))
                .setText(R.id.id_edit_cg_force_vset_value, storage.getStringStorage(null, ".cg.force.allocate.vset.value", ""))

                .setOnCheckedChangeListener(R.id.id_switch_perf, (buttonView, isChecked) -> {
                    // Each plain switch writes its new state at once, under the key it was read
                    // from above.
                    storage.putStorage(null, ".cg.perf.show.enable", isChecked);
                })
                .setOnCheckedChangeListener(R.id.id_switch_debug_panel, (buttonView, isChecked) -> {
                    storage.putStorage(null, "cg.debug.panel.enable", isChecked);
                })
                .setOnCheckedChangeListener(R.id.id_switch_play_in_web, (buttonView, isChecked) -> {
                    storage.putStorage(null, ".cg.play.in.web.enable", isChecked);
                })

                .setOnCheckedChangeListener(R.id.id_switch_dump_perf_file, (buttonView, isChecked) -> {
                    storage.putStorage(null, ".cg.dump.perf.file.enable", isChecked);
                })

                .setOnCheckedChangeListener(R.id.id_switch_rtc_setting, (buttonView, isChecked) -> {
                    // Delegates because the RTC master switch must change the visibility of its
                    // child rows as well as store its flag.
                    toggleRtcSettings(storage, buttonView, isChecked);
                })
                .setOnCheckedChangeListener(R.id.id_switch_rtc_log, (buttonView, isChecked) -> {
                    storage.putStorage(null, ".cg.rtc.log.enable", isChecked);
                })
                .setOnCheckedChangeListener(R.id.id_switch_rtc_fix_dec, (buttonView, isChecked) -> {
                    storage.putStorage(null, ".cg.rtc.fix.dec.enable", isChecked);
                })
                .setOnCheckedChangeListener(R.id.id_switch_rtc_hwdec, (buttonView, isChecked) -> {
                    storage.putStorage(null, ".cg.rtc.hwdec.enable", isChecked);
                })
                .setOnCheckedChangeListener(R.id.id_switch_rtc_dump, (buttonView, isChecked) -> {
                    storage.putStorage(null, ".cg.rtc.dump.enable", isChecked);
                })
                .setOnCheckedChangeListener(R.id.id_switch_local_event_log, (buttonView, isChecked) -> {
                    storage.putStorage(null, ".cg.local.rtc.event.log.enable", isChecked);
                })
                .setOnCheckedChangeListener(R.id.id_switch_cg_force_dec, (buttonView, isChecked) -> {
                    // Same pattern for the forced decoder type, which controls the H.265 and
                    // software decode rows.
                    toggleForceDecType(buttonView, isChecked);
                })
                .setOnCheckedChangeListener(R.id.id_switch_use_product, (buttonView, isChecked) -> {
                    // 使用正式环境
                    storage.putStorage(null, ".cg.force.use.product", isChecked);
                })
                .setOnCheckedChangeListener(R.id.id_switch_cg_force_dec_h265, (buttonView, isChecked) -> {
                    storage.putStorage(null, ".cg.force.use.dec.h265", isChecked);
                })
                .setOnCheckedChangeListener(R.id.id_switch_cg_force_dec_soft, (buttonView, isChecked) -> {
                    storage.putStorage(null, ".cg.force.use.dec.soft", isChecked);
                })
                .setOnCheckedChangeListener(R.id.id_switch_cg_force_fsr, new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The value is stored first so the choice is kept in storage, then applied
                        // to the SDK at once. The other switches only change storage.
                        storage.putStorage(null, ".cg.force.use.fsr", isChecked);
                        GmCgSdk.forceUseFsr(isChecked);
                    }
                });
    }

    /**
     * Fetches its own storage provider instead of receiving one, and the toggle argument goes
     * unused. Passing isChecked to setGone keeps both child rows in the same relation to the flag
     * as the setup in setupContentView.
     */
    private void toggleForceDecType(CompoundButton toggle, boolean isChecked) {
        final IStorageProvider storage = GamerProvider.provideStorage();
        storage.putStorage(null, ".cg.force.use.dec.type", isChecked);

        // 显隐
        VH()
                .setGone(R.id.id_rl_cg_force_dec_h265, isChecked)
                .setGone(R.id.id_rl_cg_force_dec_soft, isChecked);
    }

    /**
     * The log, hardware-decode and dump rows follow the new flag, as in the initial setup. The
     * fix-decode row is always passed false, whatever the flag is. Because setupContentView gives
     * that row no visibility call, its state before the first toggle is whatever the layout
     * declares.
     */
    private void toggleRtcSettings(IStorageProvider providers, CompoundButton buttonView, boolean isChecked) {
        providers.putStorage(null, ".cg.rtc.setting.enable", isChecked);
        VH()
                .setGone(R.id.id_rl_cg_rtc_log, isChecked)
                .setGone(R.id.id_rl_cg_rtc_fix_dec, false)
                .setGone(R.id.id_rl_cg_rtc_hwdec, isChecked)
                .setGone(R.id.id_rl_cg_rtc_dump, isChecked);
    }

    @Override
    public void onStop() {
        // The text fields are saved here rather than on each edit, so a typed value reaches
        // storage only when the page stops.
        super.onStop();
        // 保存vset的配置
        final IStorageProvider storage = GamerProvider.provideStorage();
        // The lookup may return null, so each field is saved only if found. Empty text is stored
        // as an empty string, which matches the default used when reading.
        EditText keyEdit = (EditText) VH().getView(R.id.id_edit_cg_force_vset_key);
        if (null != keyEdit) {
            storage.putStorage(null, ".cg.force.allocate.vset.key", keyEdit.getText().toString());
        }
        EditText valueEdit = (EditText) VH().getView(R.id.id_edit_cg_force_vset_value);
        if (null != valueEdit) {
            storage.putStorage(null, ".cg.force.allocate.vset.value", valueEdit.getText().toString());
        }
    }

    @Override
    public int provideContentLayoutId() {
        // Every view id used in setupContentView and onStop is looked up in this layout.
        return R.layout.activity_cloud_game_setting;
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View emptyWidget) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyWidget);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View serverErrorWidget) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, serverErrorWidget);
    }
}

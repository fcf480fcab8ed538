/*
 * Shows the debug section of the in-game config screen. It reads a GamePlayConfigBean from the
 * fragment arguments, sets two overlay switches from it, and reads three boolean flags from
 * storage to decide whether three debug entries are shown. Every switch change and entry tap is
 * turned into a numbered item code. That code is forwarded to the host activity when it implements
 * ConfigCallBack.
 */
package com.tencent.mirora.zennorio.config.debug;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.tencent.mirora.R;
import com.tencent.mirora.zennorio.config.ConfigCallBack;
import com.tencent.mirora.zennorio.config.GamePlayConfigBean;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.storage.IStorageProvider;
import com.tencent.gamermm.ui.base.GamerFragment;

public class GameDebugFragment extends GamerFragment implements View.OnClickListener {

    private GamePlayConfigBean mConfigBean;

    /**
     * The config bean is passed through the argument bundle as a Serializable under "gameConfig",
     * the key setupContentView reads back.
     */
    public static GameDebugFragment newInstance(GamePlayConfigBean gamePlayConfigBean) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("gameConfig", gamePlayConfigBean);
        GameDebugFragment fragment = new GameDebugFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int provideContentLayoutId() {
        return R.layout.fragment_game_config_debug_layout;
    }

    @Override
    protected void setupContentView() {
        // Without arguments or the "gameConfig" entry, nothing is bound, and mConfigBean stays
        // null.
        if (getArguments() != null && getArguments().get("gameConfig") != null) {
            mConfigBean = (GamePlayConfigBean) getArguments().get("gameConfig");
            IStorageProvider sp = GamerProvider.provideStorage();
            // Each flag defaults to false when nothing is stored under its key, and it is passed
            // to setGone for the matching entry below.
            boolean debugEnable = sp.getBooleanStorage(null, "cg.debug.panel.enable", false);
            boolean webPlayEnable = sp.getBooleanStorage(null, ".cg.play.in.web.enable", false);
            boolean dumpPerfLogEnable = sp.getBooleanStorage(null, ".cg.dump.perf.file.enable", false);

            VH().setChecked(R.id.show_perf_overlay, mConfigBean.checkPerf)
                .setChecked(R.id.show_midas_info_overlay, mConfigBean.checkMiDs)
                .setOnCheckedChangeListener(R.id.show_perf_overlay, new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The value sent is the negation of the bean's checkPerf read at tap time,
                        // not the isChecked argument. This fragment never updates the bean, so
                        // every toggle sends the same value until something else changes it. Code
                        // 24 below works the same way for checkMiDs.
                        onItemClick(23, !mConfigBean.checkPerf, true);
                    }
                })
                .setOnCheckedChangeListener(R.id.show_midas_info_overlay, new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        onItemClick(24, !mConfigBean.checkMiDs, true);
                    }
                })
                .setOnClickListener(R.id.debug_panel, v -> onItemClick(25, null, true))
                .setOnClickListener(R.id.open_in_web, v -> onItemClick(26, null, true))
                .setOnClickListener(R.id.dump_perf_log, v -> onItemClick(27, null, true))
                .setGone(R.id.debug_panel, debugEnable)
                .setGone(R.id.open_in_web, webPlayEnable)
                .setGone(R.id.dump_perf_log, dumpPerfLogEnable)
            ;
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Does nothing when the fragment is detached or the host activity does not implement
     * ConfigCallBack, so item codes are only delivered while attached to such an activity.
     */
    private void onItemClick(int positon, Object object, boolean isOpen) {
        Activity activity = getActivity();
        if (activity != null) {
            if (activity instanceof ConfigCallBack) {
                ((ConfigCallBack) activity).onConfigItemClick(positon, object, isOpen);

            }
        }
    }

}

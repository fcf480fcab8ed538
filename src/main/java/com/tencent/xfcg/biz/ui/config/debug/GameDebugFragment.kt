/*
 * Shows a debug settings panel for one game configuration, which newInstance places in the
 * arguments under "gameConfig". onViewCreated reads that bean and three host-app boolean flags. It
 * then sets up three switches and three clickable rows; each one sends an integer key, a value and
 * a close flag through onItemClick to the parent MenuFragment. It also follows tip text from the
 * activity-scoped CGViewModel. If the fragment is created without newInstance, the early return
 * leaves every view unbound.
 */
package com.tencent.xfcg.biz.ui.config.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.ui.BaseFragment
import com.tencent.xfcg.biz.ui.CGViewModel
import com.tencent.xfcg.biz.ui.MenuFragment
import com.tencent.xfcg.biz.ui.config.GamePlayConfigBean
import com.tencent.xfcg.loader.api.XfCgHostBehaviorProxy

class GameDebugFragment : BaseFragment(), View.OnClickListener {

    /**
     * activityViewModels gives the same instance to the hosting activity and to every fragment
     * that asks for it there, so tip updates can come from outside this panel.
     */
    private val sharedViewModel: CGViewModel by activityViewModels()

    /**
     * Set only once a valid bean is found in onViewCreated. The download-speed listener reads it
     * later.
     */
    private var mConfigBean: GamePlayConfigBean? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_game_config_debug_layout,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = arguments
        // The value from the Bundle is untyped, so the is-check below rejects a missing or
        // wrong-typed entry. A null bundle also ends up at the early return.
        val gameConfig = args?.get("gameConfig")
        var config: GamePlayConfigBean? = null
        if (gameConfig is GamePlayConfigBean) {
            config = gameConfig
        }
        if (config == null) {
            return
        }
        mConfigBean = config

        // Each flag is read from host app storage and is false when the key is absent. The results
        // feed the setGone calls at the end of the chain.
        val showDebugPanel = XfCgHostBehaviorProxy.get().getAppBooleanStorage(
            "cg.debug.panel.enable", false
        )
        val enableInWebPanel = XfCgHostBehaviorProxy.get().getAppBooleanStorage(
            ".cg.play.in.web.enable", false
        )
        val enableDumpPerf = XfCgHostBehaviorProxy.get().getAppBooleanStorage(
            ".cg.dump.perf.file.enable", false
        )

        // Item keys are interpreted by MenuFragment.onConfigItemClick
        VH().setChecked(R.id.show_perf_overlay, config.checkPerf)
            .setChecked(R.id.show_midas_info_overlay, config.checkMiDs)
            .setChecked(R.id.show_download_speed, config.checkDownloadSpeed).setGone(R.id.show_download_speed,false)
            .setOnCheckedChangeListener(R.id.show_perf_overlay) { _, isChecked ->
                onItemClick(23, isChecked, false)
            }
            .setOnCheckedChangeListener(R.id.show_midas_info_overlay) { _, isChecked ->
                onItemClick(24, isChecked, false)
            }
            .setOnCheckedChangeListener(R.id.show_download_speed) { _, _ ->
                onItemClick(42, mConfigBean?.checkDownloadSpeed, true)
            }
            .setOnClickListener(R.id.debug_panel) {
                // The three action rows and the download-speed switch pass true as the third
                // argument. The perf and midas switches pass false.
                onItemClick(25, null, true)
            }
            .setOnClickListener(R.id.open_in_web) {
                onItemClick(26, null, true)
            }
            .setOnClickListener(R.id.dump_perf_log) {
                onItemClick(27, null, true)
            }
            .setGone(R.id.debug_panel, showDebugPanel)
            .setGone(R.id.open_in_web, enableInWebPanel)
            .setGone(R.id.dump_perf_log, enableDumpPerf)

        // Registered with this fragment as owner. Each value received replaces the text of
        // tip_text.
        sharedViewModel.onMidasTipRefrensh(this) {
            VH().setText(R.id.tip_text, it)
        }
    }

    private fun onItemClick(key: Int, event: Any?, isClose: Boolean) {
        // When the parent is not a MenuFragment, or there is no parent, the safe cast yields null
        // and the event is silently dropped.
        val parent = parentFragment
        (parent as? MenuFragment)?.onConfigItemClick(key, event, isClose)
    }

    override fun onClick(v: View) {

    }

    companion object {
        /**
         * Stores the bean under the same "gameConfig" key that onViewCreated reads.
         * putSerializable requires the bean to be Serializable.
         */
        fun newInstance(configBean: GamePlayConfigBean): GameDebugFragment {
            return GameDebugFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("gameConfig", configBean)
                }
            }
        }
    }
}

/*
 * Settings panel for barrage display, covering font size, alpha and a three-way display state.
 * setupContentView first renders the default bean, then replaces it with a JSON copy read from the
 * "danmu_setting_cache" key if one is found. It then wires two seek bars and three buttons, and
 * each of these mutates the shared setting and passes it to the listener. onFragmentPause writes
 * the bean back under the same key, so the next opening restores it. The listener always receives
 * the same mutable bean instance, not a copy.
 */
package app.barrage.setting

import android.os.Bundle
import android.widget.SeekBar
import app.base.mvvm.BaseMvpFragment
import app.game.model.DanmuSettingBean
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils
import com.tencent.mirora.R
import com.tencent.mirora.huya.room.HuyaLiveViewModel
import com.tencent.gamermm.interfaze.GamerProvider

/**
 * 弹幕设置面板
 */
class DanmuSettingFragment : BaseMvpFragment<HuyaLiveViewModel>() {

    /**
     * Host callback for live updates; while it is null, changes are only kept in the bean and
     * saved on pause.
     */
    var listener: SettingChangeListener? = null

    /**
     * Every control mutates this instance in place, and setupContentView may swap it for the
     * restored copy.
     */
    var setting: DanmuSettingBean = DanmuSettingBean()

    override fun provideContentLayoutId(): Int {
        return R.layout.fragment_huya_danmu_setting
    }

    companion object {
        fun newInstance(): DanmuSettingFragment {
            val bundle = Bundle()
            return DanmuSettingFragment()
                    .also {
                        it.arguments = bundle
                    }
        }
    }

    /**
     * Serializes the current bean to JSON under the same key and null first argument that
     * setupContentView reads back.
     */
    fun saveSetting() {
        setting?.let {
            GamerProvider.provideStorage().putStorage(null, "danmu_setting_cache", GsonUtils.toJson(it))
        }

    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        // Saving on every pause persists whatever the controls changed while the panel was shown.
        saveSetting()
    }

    override fun setupContentView() {
        // Defaults are drawn first, so the views are filled even when nothing is cached or the
        // parse yields null.
        renderSetting(setting)
        val settingStr = GamerProvider.provideStorage().getStringStorage(null, "danmu_setting_cache", null)
        // Checking for "{" skips a missing (null) value and any non-object string before handing
        // it to Gson.
        if (settingStr?.contains("{") == true) {
            val danmuSetting = GsonUtils.getGson().fromJson(settingStr, DanmuSettingBean::class.java)
            if (danmuSetting != null) {
                renderSetting(danmuSetting)
                // From here on, every control writes into the restored bean rather than the
                // default one.
                setting = danmuSetting
            }
        }
        // Both renders above run before these listeners are attached, so restoring the cached
        // values does not call onSettingChanged.
        VH().getView<SeekBar>(R.id.font_seekbar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                VH().setText(R.id.font_tv, progress.toString())
                // fromUser is not checked, so programmatic progress changes also update the bean
                // and notify the listener.
                setting.danmuSize = progress
                listener?.onSettingChanged(setting)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        VH().getView<SeekBar>(R.id.alpha_seekbar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                VH().setText(R.id.alpha_tv, "$progress%")
                setting.danmuAlpha = progress
                listener?.onSettingChanged(setting)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        VH().setOnClickListener(R.id.danmu_close) {
            // State codes are 2 = closed, 1 = half and 0 = all, matching the selected icons chosen
            // in renderSetting.
            setting.danmuState = 2
            renderSetting(setting)
            listener?.onSettingChanged(setting)
        }
        VH().setOnClickListener(R.id.danmu_half) {
            setting.danmuState = 1
            renderSetting(setting)
            listener?.onSettingChanged(setting)
        }
        VH().setOnClickListener(R.id.danmu_all) {
            setting.danmuState = 0
            renderSetting(setting)
            listener?.onSettingChanged(setting)
        }
    }

    /**
     * Draws the given bean, which may differ from the field. Each button shows its selected icon
     * only when danmuState matches its code, so states 0–2 highlight exactly one button and any
     * other value highlights none.
     */
    fun renderSetting(setting: DanmuSettingBean) {
        VH().getView<SeekBar>(R.id.font_seekbar).progress = setting.danmuSize
        VH().getView<SeekBar>(R.id.alpha_seekbar).progress = setting.danmuAlpha
        VH().setText(R.id.font_tv, "${setting.danmuSize}")
        VH().setText(R.id.alpha_tv, "${setting.danmuAlpha}%")
        VH().setImageResource(
                R.id.danmu_close,
                if (setting.danmuState == 2) R.mipmap.app_huya_icon_danmu_setting_close_sel else R.mipmap.app_huya_icon_danmu_setting_close
        )
        VH().setImageResource(
                R.id.danmu_half,
                if (setting.danmuState == 1) R.mipmap.app_huya_icon_danmu_setting_half_sel else R.mipmap.app_huya_icon_danmu_setting_half
        )
        VH().setImageResource(
                R.id.danmu_all,
                if (setting.danmuState == 0) R.mipmap.app_huya_icon_danmu_setting_all_sel else R.mipmap.app_huya_icon_danmu_setting_all
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun openMergeLayout(): Boolean {
        return true
    }

    interface SettingChangeListener {
        fun onSettingChanged(config: DanmuSettingBean)
    }
}

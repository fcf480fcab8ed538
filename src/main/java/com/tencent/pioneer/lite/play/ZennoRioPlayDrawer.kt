/*
 * Presents the in-game menu as a Dialog with three pages: settings, a stream quality list and
 * bubble position. Pages switch by visibility, and every dismiss returns to settings. Views are
 * built in onCreate, which Dialog runs on first show, using the system orientation to choose a
 * side panel for landscape or a centered layout for portrait. Choices go out through seven
 * nullable OnClickListener properties with a typed payload. cloneDrawer copies those properties
 * and the quality list, so a new instance can replace this one after rotation.
 */
package com.tencent.pioneer.lite.play

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tencent.gamematrix.gmcg.api.model.GmCgGameStreamQualityCfg
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.pioneer.lite.R
import com.tencent.pioneer.lite.dp
import com.tencent.pioneer.lite.setLeftDrawable
import com.tencent.pioneer.lite.setRightDrawable
import com.tencent.pioneer.lite.ui.BubbleGravitySettingPanel
import com.tencent.pioneer.lite.ui.rv.LiteSpaceItemDecoration
import com.tencent.pioneer.lite.util.UserPreferences

private const val TAG = "ZennoRioPlayDrawer"

/***
 * <desc>云游戏菜单弹窗</desc>
 */
class ZennoRioPlayDrawer(context: Context) : Dialog(context, R.style.LiteZennoRioMenu) {

    /**
     * These are assigned in initViews, so reset and the page-switch listeners depend on the dialog
     * having been shown once.
     */
    private lateinit var settingArea: ViewGroup
    private lateinit var definitionSelectArea: ViewGroup
    private lateinit var bubblePositionSelectArea: ViewGroup
    /**
     * Nullable so that setDefinitionSelectedIndex can run from setStreamQualityConfigs before the
     * views exist.
     */
    private var definitionSelector: TextView? = null
    private var bubbleGravitySelector: TextView? = null
    private lateinit var bubbleGravitySettingPanel: BubbleGravitySettingPanel

    /**
     * Position in the adapter's list. The item at this position is drawn as selected.
     */
    private var definitionSelectedIndex = 0
    private val definitionSelectAdapter: BaseQuickAdapter<GmCgGameStreamQualityCfg, BaseViewHolder>
    /**
     * Gravity.START until initViews loads the saved value.
     */
    private var bubbleSelectedGravity = Gravity.START

    init {
        // Created in init, before any view, so setStreamQualityConfigs can fill it even if the
        // dialog has never been shown.
        definitionSelectAdapter = object : BaseQuickAdapter<GmCgGameStreamQualityCfg, BaseViewHolder>(R.layout.lite_item_cloud_game_definition) {
            override fun convert(helper: BaseViewHolder, item: GmCgGameStreamQualityCfg?) {
                // 设置文字说明
                item?.let {
                    // The description is chosen by exact match on four names. Any other name gets
                    // the automatic-adjustment text.
                    helper.setText(R.id.item_definition_label, it.pName)
                        .setText(
                            R.id.item_definition_desc,
                            if (it.pName == "标清") {
                                "操作过程更流畅"
                            } else if (it.pName == "高清" || it.pName == "超清") {
                                "建议在wifi环境使用"
                            } else if (it.pName == "蓝光") {
                                "敬请期待"
                            } else {
                                "根据网络状况自动调节"
                            }
                        )
                }

                // 设置 item 的选中状态
                val isSelected = helper.adapterPosition == definitionSelectedIndex
                // Selection is worked out again on each bind, so rebinding the old and new
                // positions is enough to move the highlight.
                helper.itemView.isSelected = isSelected
                helper.setTextColor(
                    R.id.item_definition_label,
                    ContextCompat.getColor(
                        context,
                        if (isSelected) R.color.lite_color_000 else R.color.lite_color_303
                    )
                )

                // 设置 item 的点击事件
                helper.itemView.setOnClickListener {
                    // 更新选中状态
                    getItem(definitionSelectedIndex)?.let { selectedItem ->
                        setData(definitionSelectedIndex, selectedItem)
                    }
                    // The lines above rebind the old selection so it redraws without the
                    // highlight. The index then moves before the clicked item is rebound; for
                    // example, going from 0 to 2 redraws only items 0 and 2.
                    setDefinitionSelectedIndex(helper.adapterPosition)
                    item?.let {
                        setData(definitionSelectedIndex, it)
                        definitionSelector?.text = it.pName
                    }
                    // The payload is the clicked config, which may be null. The activity ignores
                    // any payload that is not a config.
                    onDefinitionSelectedListener?.onClick(this@ZennoRioPlayDrawer, it, item)
                }
            }
        }
    }

    /**
     * Looks up the page views, connects each control to its listener and sizes the window for the
     * given orientation. The bubble gravity selector gets its drawable and its click listener in
     * separate blocks.
     */
    private fun initViews(orientation: Int) {

        settingArea = findViewById(R.id.setting_area)
        definitionSelectArea = findViewById(R.id.definition_select_area)

        definitionSelector = findViewById(R.id.definition_selector)
        // Shows the current quality name if configs were set before the first show.
        definitionSelectAdapter.getItem(definitionSelectedIndex)?.let {
            definitionSelector?.text = it.pName
        }

        // 断开重连
        findViewById<TextView>(R.id.release_btn).apply {
            this.setLeftDrawable(
                R.mipmap.lite_icon_cloud_game_release,
                0,
                0,
                12.dp.toInt(),
                12.dp.toInt(),
                6.dp.toInt()
            )
            this.setOnClickListener {
                this@ZennoRioPlayDrawer.onReleaseButtonClickListener?.onClick(
                    this@ZennoRioPlayDrawer,
                    it,
                    null
                )
            }
        }

        // 强制重启
        findViewById<TextView>(R.id.relaunch_btn).apply {
            this.setLeftDrawable(
                R.mipmap.lite_icon_cloud_game_relaunch,
                0,
                0,
                12.dp.toInt(),
                12.dp.toInt(),
                6.dp.toInt()
            )
            this.setOnClickListener {
                this@ZennoRioPlayDrawer.onRelaunchButtonClickListener?.onClick(
                    this@ZennoRioPlayDrawer,
                    it,
                    null
                )
            }
        }

        // 清晰度
        findViewById<TextView>(R.id.definition_selector).apply {
            this.setRightDrawable(
                R.mipmap.lite_icon_enter,
                0,
                0,
                4.dp.toInt(),
                8.dp.toInt(),
                4.dp.toInt()
            )
            // Pages switch by visibility only. reset restores the settings page.
            this.setOnClickListener {
                settingArea.visibility = View.GONE
                definitionSelectArea.visibility = View.VISIBLE
            }
        }
        // 气泡展示位置
        findViewById<TextView>(R.id.bubble_gravity_selector).apply {
            this.setRightDrawable(
                R.mipmap.lite_icon_enter, 0, 0, 4.dp.toInt(), 8.dp.toInt(), 4.dp.toInt()
            )
        }

        // 清晰度选择页，返回设置页
        findViewById<TextView>(R.id.definition_select_label).let {
            it.setLeftDrawable(
                R.mipmap.lite_icon_back, 0, 0, 4.dp.toInt(), 8.dp.toInt(), 4.dp.toInt()
            )
            it.setOnClickListener {
                settingArea.visibility = View.VISIBLE
                definitionSelectArea.visibility = View.GONE
            }
        }
        // The list uses the shared adapter, so configs set earlier appear without another call.
        findViewById<RecyclerView>(R.id.definition_select_list).run {
            this.layoutManager = LinearLayoutManager(this@ZennoRioPlayDrawer.context)
            this.adapter = definitionSelectAdapter
            this.addItemDecoration(LiteSpaceItemDecoration(0, 8.dp.toInt()))
        }

        // 网络状态标记
        findViewById<SwitchCompat>(R.id.network_switch).run {
            // Starts from the saved value. The change listener sends the new Boolean as the
            // payload.
            this.isChecked = UserPreferences.loadNetworkQuality()
            this.setOnCheckedChangeListener { buttonView, isChecked ->
                this@ZennoRioPlayDrawer.onNetworkStatusSwitchListener?.onClick(
                    this@ZennoRioPlayDrawer, buttonView, isChecked
                )
            }
        }

        // 气泡展示位置
        findViewById<TextView>(R.id.bubble_gravity_selector).run {
            // bubblePositionSelectArea is assigned a few lines below. That works because this
            // lambda runs only on click.
            this.setOnClickListener {
                settingArea.visibility = View.GONE
                bubblePositionSelectArea.visibility = View.VISIBLE
            }
        }

        // 气泡展示位置设置，选中项目初始化
        setBubbleSelectedGravity(UserPreferences.loadBubbleGravity())
        bubblePositionSelectArea = findViewById<ViewGroup>(R.id.bubble_position_select_area)
        // bubbleGravitySelector was still null when setBubbleSelectedGravity ran just above, so
        // its label is set here directly.
        bubbleGravitySelector =
            findViewById<TextView>(R.id.bubble_gravity_selector).also {
                it.text = getGravityLabel(bubbleSelectedGravity)
            }
        // 气泡位置选择页，返回设置页
        findViewById<TextView>(R.id.bubble_gravity_select_label).let {
            it.setLeftDrawable(R.mipmap.lite_icon_back, 0, 0, 4.dp.toInt(), 8.dp.toInt(), 4.dp.toInt())
            it.setOnClickListener {
                settingArea.visibility = View.VISIBLE
                bubblePositionSelectArea.visibility = View.GONE
            }
        }
        // 气泡展示位置设置面板
        findViewById<BubbleGravitySettingPanel>(R.id.bubble_gravity_select).run {
            // The panel starts at the saved gravity. Each pick updates this drawer's label and
            // goes to onBubbleGravitySettingListener with the gravity as the payload.
            this.setGravity(bubbleSelectedGravity)
            this.positionSelectListener = (object : BubbleGravitySettingPanel.OnGravityChangeListener {
                override fun onSelect(view: View, gravity: Int) {
                    setBubbleSelectedGravity(gravity)
                    this@ZennoRioPlayDrawer.onBubbleGravitySettingListener?.onClick(
                        this@ZennoRioPlayDrawer, view, gravity
                    )
                }
            })
            this.orientation = orientation
            bubbleGravitySettingPanel = this
        }

        // 第三方共享信息列表
        findViewById<ImageView>(R.id.third_party_entry).setOnClickListener {
            // Both info entries pass a fixed URL as the String payload.
            onThirdPartyClickListener?.onClick(
                this@ZennoRioPlayDrawer, it, "https://m.cloudplay.example/v2/help/sdk"
            )
        }
        // 个人信息保护指引
        findViewById<ImageView>(R.id.privacy_protect_entry).setOnClickListener {
            onPrivacyProtectClickListener?.onClick(
                this@ZennoRioPlayDrawer, it, "https://m.cloudplay.example/v2/help/privacyservice"
            )
        }

        // Landscape gives a full-height panel at the start edge. Portrait gives a full-width panel
        // in the center.
        window?.let {
            val layoutParams = it.attributes.apply {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    it.setGravity(Gravity.START)
                    this.width = WRAP_CONTENT
                    this.height = MATCH_PARENT
                } else {
                    it.setGravity(Gravity.CENTER)
                    this.width = MATCH_PARENT
                    this.height = WRAP_CONTENT
                }
            }
            it.attributes = layoutParams
        }

        this.setCanceledOnTouchOutside(true)
    }

    /**
     * Returns to the settings page. It runs on every dismiss through the setOnDismissListener
     * override.
     */
    private fun reset() {
        settingArea.visibility = View.VISIBLE
        definitionSelectArea.visibility = View.GONE
        bubblePositionSelectArea.visibility = View.GONE
    }

    /**
     * Also called before the selector exists, in which case only the field changes.
     */
    private fun setBubbleSelectedGravity(gravity: Int) {
        this.bubbleSelectedGravity = gravity
        bubbleGravitySelector?.text = getGravityLabel(gravity)
    }

    /**
     * getItem may return null, and then the label is left as it is.
     */
    private fun setDefinitionSelectedIndex(index: Int) {
        this.definitionSelectedIndex = index
        definitionSelectAdapter.getItem(index)?.let {
            definitionSelector?.text = it.pName
        }
    }

    /**
     * Only TOP, BOTTOM and END have their own labels. START and any other value fall back to the
     * left-side label.
     */
    private fun getGravityLabel(gravity: Int): String {
        return when (gravity) {
            Gravity.TOP -> "屏幕上侧"
            Gravity.BOTTOM -> "屏幕下侧"
            Gravity.END -> "屏幕右侧"
            else -> "屏幕左侧"
        }
    }

    /**
     * 创建一个新的菜单弹窗，复制当前的回调接口和码率列表
     */
    fun cloneDrawer(): ZennoRioPlayDrawer {
        // Show and dismiss listeners are not copied. Page state starts fresh, because the new
        // dialog builds its own views on its first show.
        return ZennoRioPlayDrawer(context).apply {
            this.onReleaseButtonClickListener = this@ZennoRioPlayDrawer.onReleaseButtonClickListener
            this.onRelaunchButtonClickListener = this@ZennoRioPlayDrawer.onRelaunchButtonClickListener
            this.onDefinitionSelectedListener = this@ZennoRioPlayDrawer.onDefinitionSelectedListener
            this.onNetworkStatusSwitchListener = this@ZennoRioPlayDrawer.onNetworkStatusSwitchListener
            this.onBubbleGravitySettingListener = this@ZennoRioPlayDrawer.onBubbleGravitySettingListener
            this.onPrivacyProtectClickListener = this@ZennoRioPlayDrawer.onPrivacyProtectClickListener
            this.onThirdPartyClickListener = this@ZennoRioPlayDrawer.onThirdPartyClickListener
            this.setStreamQualityConfigs(
                this@ZennoRioPlayDrawer.definitionSelectAdapter.data, this@ZennoRioPlayDrawer.definitionSelectedIndex
            )
        }
    }

    /**
     * Reads the orientation from the system Resources, not from the dialog's context, to choose
     * the layout, then builds the views for that orientation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val orientation = Resources.getSystem().configuration.orientation
        val layoutId = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            R.layout.lite_dialog_horizontal_cloud_game_play_menu
        } else {
            R.layout.lite_dialog_vertal_cloud_game_play_menu
        }
        setContentView(layoutId)

        initViews(orientation)
    }

    /**
     * Wraps every listener so that reset runs first. Passing null still installs the wrapper,
     * which then only resets.
     */
    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        super.setOnDismissListener { it ->
            // 将弹窗内每个子视图用到的状态恢复初始值
            this@ZennoRioPlayDrawer.reset()
            listener?.onDismiss(it)
        }
    }

    /**
     * 设置可选的码率列表
     *
     * @param streamQualityConfigs 可选的码率列表
     * @param selectedIndex 默认选中的码率的索引
     */
    fun setStreamQualityConfigs(
        streamQualityConfigs: List<GmCgGameStreamQualityCfg>, selectedIndex: Int?
    ) {
        // A null index selects 0. The label updates only when the views already exist.
        definitionSelectAdapter.setNewData(streamQualityConfigs)
        setDefinitionSelectedIndex(selectedIndex ?: 0)
    }

    /**
     * super.show may throw. The exception is logged, and the system UI and flag changes below
     * still run.
     */
    override fun show() {
        // 显示时暂不获取焦点，显示后恢复
        window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        try {
            super.show()
        } catch (e: Exception) {
            GULog.e("ZennoRioPlayDrawer", e?.message)
        }
        // Applies sticky immersive flags that hide the status and navigation bars before focus is
        // allowed back by clearing FLAG_NOT_FOCUSABLE.
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    /**
     * 点击菜单「断开重连」回调接口
     */
    var onReleaseButtonClickListener: OnClickListener? = null

    /**
     * 点击菜单「强制重启」回调接口
     */
    var onRelaunchButtonClickListener: OnClickListener? = null

    /**
     * 选中清晰度回调接口
     */
    var onDefinitionSelectedListener: OnClickListener? = null

    /**
     * 点击网络状态回调接口
     */
    var onNetworkStatusSwitchListener: OnClickListener? = null

    /**
     * 设置气泡位置回调接口
     */
    var onBubbleGravitySettingListener: OnClickListener? = null

    /**
     * 点击个人隐私协议回调接口
     */
    var onPrivacyProtectClickListener: OnClickListener? = null

    /**
     * 点击第三方SDK回调接口
     */
    var onThirdPartyClickListener: OnClickListener? = null

    /**
     * One signature serves every menu action: the drawer, the clicked view and an action-specific
     * payload. The payload is a config, a Boolean, an Int gravity or a URL String, or null for the
     * two buttons.
     */
    interface OnClickListener {
        fun onClick(drawer: ZennoRioPlayDrawer, view: View, payload: Any?)
    }
}

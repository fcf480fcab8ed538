/*
 * Shows an in-game settings panel for one GamePlayConfigBean taken from the fragment arguments,
 * and turns every switch or tap into a call to onItemClick, which hands a numeric key, a value and
 * a close flag to the parent MenuFragment. onViewCreated does all the wiring in one pass: click
 * and checked listeners, initial switch states, the optional highlight-video row backed by
 * GameVideoCreateManager, the bitrate list and the stored bubble position. Switch callbacks write
 * into the shared mConfigBean, and onClick, changeBindRoleState and selectFloatBoardPosition read
 * it. Build the fragment with newInstance so that "gameConfig" is present, or nothing gets bound.
 */
package com.tencent.xfcg.biz.ui.config.setting

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.xtoast.XToast
import com.tencent.gamematrix.gubase.storage.GUStorageManager
import com.tencent.shadow.core.runtime.ShadowActivity
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.base.GameVideoCreateManager
import com.tencent.xfcg.biz.ui.BaseActivity
import com.tencent.xfcg.biz.ui.BaseFragment
import com.tencent.xfcg.biz.ui.MenuFragment
import com.tencent.xfcg.biz.ui.config.ZennoRioBitrate
import com.tencent.xfcg.biz.ui.config.GamePlayConfigBean
import com.tencent.xfcg.biz.ui.view.GamerCommonSwitch
import com.tencent.xfcg.biz.util.Constants
import com.tencent.xfcg.biz.util.RouterManager
import com.tencent.xfcg.biz.util.data.TrackBuilder
import com.tencent.xfcg.biz.util.system.Storage
import com.tencent.xfcg.biz.util.ui.BaseQuickAdapter
import com.tencent.xfcg.biz.util.ui.PictureInPictureHelper
import com.tencent.xfcg.biz.util.ui.ViewHolder
import com.tencent.xfcg.core.util.CGLog

/*
	newInstance(GamePlayConfigBean bean)

	onViewCreated()
		showBitratePosition()
		selectFloatBoardPosition()
 */
class GameConfigSettingFragment : BaseFragment(), View.OnClickListener {

    lateinit var viewModel: GamePlayConfigViewModel
    /**
     * Assigned only in onViewCreated from the "gameConfig" argument; because it is lateinit, any
     * read before that assignment throws.
     */
    lateinit var mConfigBean: GamePlayConfigBean
    /**
     * Kept so the overlay callbacks in onClick can hide this icon again after showing it.
     */
    lateinit var mHowDoTips: ImageView
    lateinit var recordTip: ImageView

    /**
     * Holds Gravity.START, Gravity.END or Gravity.TOP after a bubble tap, or whatever integer was
     * stored (default 0) at startup.
     */
    private var mSelectFloatBoardPosition = 0
    /**
     * Read lazily by the bitrate adapter each time an item is bound, so the highlight matches its
     * value at bind time, not when the adapter was created.
     */
    private var mSelectZennoRioBitrate: ZennoRioBitrate? = null
    /**
     * Starts as an empty list and is replaced by the bean's list only when that list is non-null
     * and non-empty.
     */
    var mCloudBitrateList: List<ZennoRioBitrate>? = null
    /**
     * Created only when mConfigBean.srvType is non-null; every bind-role path checks for null
     * first, so without it the record and bind features do nothing.
     */
    private var createManager: GameVideoCreateManager? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The super result is discarded; attachToRoot is false because the fragment manager
        // attaches the returned view itself.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(
            R.layout.fragment_game_config_nsetting_layout,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the argument is missing or not a GamePlayConfigBean, the method returns before any
        // listener is set, and mConfigBean stays uninitialized.
        val bean = arguments?.get("gameConfig") as? GamePlayConfigBean ?: return
        mConfigBean = bean

        // Each id routes to onClick, which tells targets apart by view id; show_float_boat_switch
        // does nothing special there, but its click still re-applies the bubble selection at the
        // end of onClick.
        VH().setOnClickListener(R.id.game_setting_net, this)
            .setOnClickListener(R.id.game_setting_hide_float, this)
            .setOnClickListener(R.id.game_setting_auto_open_float, this)
            .setOnClickListener(R.id.game_setting_create_wondful_time, this)
            .setOnClickListener(R.id.show_float_boat_switch, this)
            .setOnClickListener(R.id.icon_live_float_boat_one, this)
            .setOnClickListener(R.id.record_config_iv, this)
            .setOnClickListener(R.id.bind_change_layout, this)
            // 气泡位置
            .setOnClickListener(R.id.view_left_img, this)
            .setOnClickListener(R.id.view_left_bg, this)
            .setOnClickListener(R.id.tx_left, this)
            .setOnClickListener(R.id.view_top_bg, this)
            .setOnClickListener(R.id.view_top_img, this)
            .setOnClickListener(R.id.tx_top, this)
            .setOnClickListener(R.id.view_right_img, this)
            .setOnClickListener(R.id.view_right_bg, this)
            .setOnClickListener(R.id.tx_right, this)
            .setOnClickListener(R.id.show_shop_switch, this)
            // 设置开关
            .setChecked(
                R.id.show_shop_switch,
                GUStorageManager.getInstance().storageUtils.getBoolean("config_show_shop", true),
            )
            .setChecked(R.id.assistant_daily_switch, mConfigBean.pEnableAssistantDailyNotify)
            .setOnCheckedChangeListener(R.id.assistant_daily_switch) { _, isSelect ->
                onItemClick(17, isSelect, false)
            }
            .setOnCheckedChangeListener(R.id.show_shop_switch) { _, isSelect ->
                GUStorageManager.getInstance().storageUtils.put("config_show_shop", isSelect)
                // The shop flag is persisted under "config_show_shop" before it is reported with
                // key 21; the initial state above reads the same key and defaults to true.
                onItemClick(21, isSelect, false)
            }
            .setGone(
                R.id.game_setting_assist_notify_layout,
                mConfigBean.pEnableAssistant
            )

        // Both tips are looked up once here and toggled later by the transparent overlays opened
        // in onClick.
        mHowDoTips = VH().getView<ImageView>(R.id.how_do_toast_tip)
        recordTip = VH().getView<ImageView>(R.id.record_buy_toast_tip)

        // The hide-float row's visibility depends on all four checks together: the bean flag, the
        // device feature, system permission and helper.isEnablePip.
        val helper = PictureInPictureHelper.get()

        VH()
            .setChecked(R.id.show_rtt_switch, mConfigBean.mShowRttInfoSwitch)
            .setOnCheckedChangeListener(R.id.show_rtt_switch) { _, isSelect ->
                onItemClick(14, isSelect, false)
            }
            .setGone(
                R.id.game_setting_hide_float,
                mConfigBean.mEnableBackAutoPipSwitch &&
                        helper.hasSystemFeature(context) &&
                        helper.hasSystemAllowed(context) &&
                        helper.isEnablePip
            )
            .setChecked(R.id.show_float_boat_switch, mConfigBean.mShowFloatBoatSwitch)
            .setChecked(R.id.back_auto_pip_switch, mConfigBean.mShowBackAutoPip)
            .setOnCheckedChangeListener(
                R.id.back_auto_pip_switch,
                object : CompoundButton.OnCheckedChangeListener {
                    // This works the same as the lambda listeners; a back-auto-PiP change is
                    // reported as key 44 and does not close the panel.
                    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                        onItemClick(44, isChecked, false)
                    }
                }
            )
            .setGone(R.id.game_setting_create_wondful_time, mConfigBean.srvType != null)
            .setOnCheckedChangeListener(R.id.show_float_boat_switch) { _, isSelect ->
                onItemClick(15, isSelect, false)
                // Tracks action 21 with the new float-boat state as "true" or "false".
                TrackBuilder("game_float", "1")
                    .eventArg("action", "21")
                    .eventArg("game_id", mConfigBean.iGameID.toString())
                    .eventArg("extra_info", isSelect.toString())
                    .track()
            }

        // The manager takes the game id, name and srvType; the same srvType check drives the
        // visibility of game_setting_create_wondful_time.
        if (mConfigBean.srvType != null) {
            createManager = GameVideoCreateManager(
                mConfigBean.iGameID,
                mConfigBean.szGameName,
                mConfigBean.srvType
            )

            // The callback registered here forces recording on: it sets goodVideoSwitch to 1,
            // checks the record switch, reports key 20 as true, refreshes the bind row and tracks
            // action 34 with "1".
            if (createManager!!.bindRoleManager != null) {
                createManager!!.bindRoleManager!!.listenerBindResult(
                    this,
                    activity as BaseActivity?
                ) {
                    mConfigBean.goodVideoSwitch = 1
                    (VH().getView<View>(R.id.record_config_switch) as GamerCommonSwitch).isChecked = true
                    onItemClick(20, true, false)
                    changeBindRoleState()
                    TrackBuilder("game_float", "1")
                        .eventArg("action", "34")
                        .eventArg("game_id", mConfigBean.iGameID.toString())
                        .eventArg("extra_info", "1")
                        .track()
                }
            }
        }

        // Initially checked only when both hold; for example, goodVideoSwitch 1 with no roleInfo
        // shows as unchecked.
        VH().setChecked(
            R.id.record_config_switch,
            (mConfigBean.goodVideoSwitch == 1) &&
                    (createManager?.bindRoleManager?.roleInfo != null)
        )
            .setOnCheckedChangeListener(R.id.record_config_switch) { it, isChecked ->
                mConfigBean.goodVideoSwitch = if (isChecked) 1 else 0
                // The bean flag has already been set to 1 at this point; when a bind manager
                // exists but no role is bound, the switch is reverted and the bind dialog opens,
                // and the dialog callback sets the flag back to 0 and reports key 20 as false.
                if (isChecked) {
                    // 未绑定角色时先弹出绑定角色弹窗
                    if (createManager?.bindRoleManager != null && createManager?.bindRoleManager?.roleInfo == null) {
                        it.isChecked = false
                        createManager?.bindRoleManager?.changeOrBindRoleDialog(context, true) {
                            mConfigBean.goodVideoSwitch = 0
                            (VH().getView<View>(R.id.record_config_switch) as GamerCommonSwitch).isChecked = false
                            changeBindRoleState()
                            onItemClick(
                                20,
                                false,
                                false
                            )
                        }
                        // Returning here skips reporting key 20, the bind-row refresh and the
                        // action-34 tracking for this toggle.
                        return@setOnCheckedChangeListener
                    }
                    onItemClick(20, true, false)
                } else {
                    onItemClick(20, false, false)
                }
                // The bind row is refreshed after every completed toggle, and tracking sends "1"
                // for on and "2" for off.
                changeBindRoleState()
                TrackBuilder("game_float", "1")
                    .eventArg("action", "34")
                    .eventArg("game_id", mConfigBean.iGameID.toString())
                    .eventArg("extra_info", if (isChecked) "1" else "2")
                    .track()
            }
        changeBindRoleState()
        // showBitratePosition runs only for a non-empty list; otherwise the RecyclerView gets no
        // adapter at all.
        mCloudBitrateList = ArrayList()
        if (mConfigBean.mBitrateList != null &&
            mConfigBean.mBitrateList.size > 0
        ) {
            mCloudBitrateList = mConfigBean.mBitrateList
            showBitratePosition(mCloudBitrateList!!) // 云游码率列表显示
        }
        // 如果有已选码率, 则选中
        mConfigBean.mSelectedBitrate?.let {
            mSelectZennoRioBitrate = it
        }
        // Read from Constants.KEY_CG_BUBBLE_PREFERRED_GRAVITY with a default of 0, whereas
        // selectFloatBoardPosition writes to an orientation-specific key; a value of 0 matches no
        // branch there, so no option is highlighted.
        mSelectFloatBoardPosition = Storage.persistenceGet<Int>(
            null,
            Constants.KEY_CG_BUBBLE_PREFERRED_GRAVITY,
            0
        ).toInt()
        selectFloatBoardPosition(mSelectFloatBoardPosition)
        // Action 20 reports the bubble position as loaded, for example "0" when nothing was
        // stored.
        TrackBuilder("game_float", "1")
            .eventArg("action", "20")
            .eventArg("game_id", mConfigBean.iGameID.toString())
            .eventArg("extra_info", mSelectFloatBoardPosition.toString())
            .track()
    }

    /**
     * Does nothing unless the parent fragment is a MenuFragment. Keys used here: 11 bubble, 14
     * RTT, 15 float boat, 16 bitrate, 17 assistant daily, 20 record, 21 shop, 44 back PiP, 0 VIP
     * dialog.
     */
    private fun onItemClick(key: Int, obj: Any?, needClose: Boolean) {
        (parentFragment as? MenuFragment)?.onConfigItemClick(key, obj, needClose)
    }

    /**
     * Dispatch happens in two stages: the if-chain handles tip overlays and role binding, then the
     * when handles bubble positions, and every click finishes by redrawing and persisting the
     * bubble selection.
     */
    override fun onClick(v: View?) {
        val id = v?.id ?: 0
        if (id == R.id.game_setting_net) {
        } else if (id == R.id.game_setting_hide_float) {
        } else if (id == R.id.game_setting_auto_open_float) {
        } else if (id == R.id.game_setting_create_wondful_time) {
        } else if (id == R.id.icon_live_float_boat_one) {
            // The tip stays visible while the overlay is open; the overlay has no dim and can be
            // touched outside, and tapping trans_view both cancels it and hides the tip.
            mHowDoTips.visibility = View.VISIBLE
            if (null == activity) {
                CGLog.e(
                    "ufo",
                    "透明弹窗页面出错"
                )
                return
            }
            val toast = XToast<XToast<*>>(activity as ShadowActivity)
                .setContentView(R.layout.dialog_config_setting_trans)
                .setOutsideTouchable(true)
                .setBackgroundDimAmount(0f)
                .setOnClickListener(R.id.trans_view) { toast, view ->
                    toast.cancel()
                    mHowDoTips.visibility = View.GONE
                }
            toast.show()
        } else if (id == R.id.record_config_iv) {
            // Same overlay flow as the float-boat tip, but it shows and hides recordTip.
            recordTip.visibility = View.VISIBLE
            if (null == activity) {
                CGLog.e(
                    "ufo",
                    "透明弹窗页面出错"
                )
                return
            }
            val toast = XToast<XToast<*>>(activity as ShadowActivity)
                .setContentView(R.layout.dialog_config_setting_trans)
                .setOutsideTouchable(true)
                .setBackgroundDimAmount(0f)
                .setOnClickListener(R.id.trans_view) { toast, view ->
                    toast.cancel()
                    recordTip.visibility = View.GONE
                }
            toast.show()
        } else if (id == R.id.bind_change_layout) {
            // Opens the change-or-bind dialog only when the manager, the bind manager and a
            // BaseActivity host are all present; the dialog callback turns recording off and
            // reports key 20 as false.
            if (createManager != null) {
                if (createManager!!.bindRoleManager != null) {
                    if (activity is BaseActivity) {
                        createManager!!.bindRoleManager!!.changeOrBindRoleDialog(
                            context,
                            true
                        ) {
                            mConfigBean.goodVideoSwitch = 0
                            (VH().getView<View>(R.id.record_config_switch) as GamerCommonSwitch).isChecked = false
                            onItemClick(
                                20,
                                false,
                                false
                            )
                            changeBindRoleState()
                        }
                    }
                }
            }
        }
        // Only the three groups of bubble views change the position; each group (image,
        // background, label) maps to one Gravity constant, which is reported with key 11.
        when (v!!.id) {
            R.id.view_left_img, R.id.view_left_bg, R.id.tx_left -> {
                mSelectFloatBoardPosition = Gravity.START
                onItemClick(11, Gravity.START, false)
            }
            R.id.view_right_img, R.id.view_right_bg, R.id.tx_right -> {
                mSelectFloatBoardPosition = Gravity.END

                onItemClick(11, Gravity.END, false)
            }
            R.id.view_top_bg, R.id.view_top_img, R.id.tx_top -> {
                mSelectFloatBoardPosition = Gravity.TOP
                onItemClick(11, Gravity.TOP, false)
            }
        }
        // This runs for every click, including non-bubble ones, so the current position is redrawn
        // and written back to storage each time.
        selectFloatBoardPosition(mSelectFloatBoardPosition)
    }

    /**
     * Does nothing without a bind manager; otherwise the visibility of bind_role_layout requires
     * both goodVideoSwitch 1 and a bound role.
     */
    private fun changeBindRoleState() {
        if (createManager?.bindRoleManager != null) {
            val bindRoleManager = createManager?.bindRoleManager
            VH().setGone(
                R.id.bind_role_layout,
                (mConfigBean.goodVideoSwitch == 1) && (bindRoleManager?.roleInfo != null)
            )
            // A bound role shows as "roleName | partitionName" with a switch-role label; otherwise
            // the row shows the unbound text and a bind label.
            if (bindRoleManager!!.roleInfo != null) {
                VH().setText(
                    R.id.bind_tip_tv,
                    "${bindRoleManager.roleInfo.szRoleName} | ${bindRoleManager.roleInfo.szPartitionName}"
                )
                    .setText(R.id.bind_change_tv, "切换角色")
            } else {
                VH().setText(R.id.bind_tip_tv, "当前未绑定角色")
                    .setText(R.id.bind_change_tv, "绑定角色")
            }
        }
    }

    /**
     * Each branch passes true to setGone for the chosen option's image and false for its
     * background, does the reverse for the other two options, and colors the chosen label
     * color_000 and the others color_202. Any other value leaves the views as they are.
     */
    private fun selectFloatBoardPosition(select: Int) {
        getContext()?.apply {
            when (select) {
                Gravity.START -> {
                    VH()
                        .setGone(R.id.view_left_img, true)
                        .setGone(R.id.view_left_bg, false)
                        .setGone(R.id.view_right_img, false)
                        .setGone(R.id.view_right_bg, true)
                        .setGone(R.id.view_top_img, false)
                        .setGone(R.id.view_top_bg, true)
                        .setTextColor(
                            R.id.tx_right,
                            ContextCompat.getColor(this, R.color.gu_skin_color_202)
                        )
                        .setTextColor(
                            R.id.tx_left,
                            ContextCompat.getColor(this, R.color.gu_skin_color_000)
                        )
                        .setTextColor(
                            R.id.tx_top,
                            ContextCompat.getColor(this, R.color.gu_skin_color_202)
                        )
                }
                Gravity.END -> {
                    VH()
                        .setGone(R.id.view_left_img, false)
                        .setGone(R.id.view_left_bg, true)
                        .setGone(R.id.view_right_img, true)
                        .setGone(R.id.view_right_bg, false)
                        .setGone(R.id.view_top_img, false)
                        .setGone(R.id.view_top_bg, true)
                        .setTextColor(
                            R.id.tx_right,
                            ContextCompat.getColor(this, R.color.gu_skin_color_000)
                        )
                        .setTextColor(
                            R.id.tx_left,
                            ContextCompat.getColor(this, R.color.gu_skin_color_202)
                        )
                        .setTextColor(
                            R.id.tx_top,
                            ContextCompat.getColor(this, R.color.gu_skin_color_202)
                        )
                }
                Gravity.TOP -> {
                    VH()
                        .setGone(R.id.view_left_img, false)
                        .setGone(R.id.view_left_bg, true)
                        .setGone(R.id.view_right_img, false)
                        .setGone(R.id.view_right_bg, true)
                        .setGone(R.id.view_top_img, true)
                        .setGone(R.id.view_top_bg, false)
                        .setTextColor(
                            R.id.tx_right,
                            ContextCompat.getColor(this, R.color.gu_skin_color_202)
                        )
                        .setTextColor(
                            R.id.tx_left,
                            ContextCompat.getColor(this, R.color.gu_skin_color_202)
                        )
                        .setTextColor(
                            R.id.tx_top,
                            ContextCompat.getColor(this, R.color.gu_skin_color_000)
                        )
                }
            }
            // The selection is persisted under the landscape key when iDirection is 2 and under
            // the portrait key otherwise; like the redraw, this is skipped when there is no
            // context.
            var bubbleDirectionKey: String? = null
            bubbleDirectionKey = if (mConfigBean.iDirection == 2) {
                "game_bubble_direction_landscape"
            } else {
                "game_bubble_direction_portrait"
            }
            GUStorageManager.getInstance().storageUtils.put(bubbleDirectionKey, select)
        }
    }

    /**
     * Builds a horizontal list with one card per bitrate; the item whose id equals
     * mSelectZennoRioBitrate's id gets white text and the bg5 background, and all others get grey
     * text on a transparent background.
     */
    private fun showBitratePosition(bitrateList: List<ZennoRioBitrate>) {
        getContext()?.apply {
            val rv: RecyclerView = VH().getView(R.id.game_setting_briate_rv) as RecyclerView
            rv.layoutManager = LinearLayoutManager(
                getContext(),
                LinearLayoutManager.HORIZONTAL,
                false
            )
            val adapter = BaseQuickAdapter<ZennoRioBitrate>(
                R.layout.item_card_new_bitrate_setting,
                this
            ) { _: Int, item: ZennoRioBitrate, helper: ViewHolder ->
                val selectItem = mSelectZennoRioBitrate != null && mSelectZennoRioBitrate!!.id == item.id
                helper.setText(R.id.tx_auto_bitrate, item.name)
                    .setTextColor(R.id.tx_auto_bitrate, if (selectItem) Color.WHITE else Color.parseColor("#ff7f7f7f"))
                    .setBackgroundResource(
                        R.id.bitrate_layout,
                        if (selectItem) R.drawable.app_game_config_bg5 else android.R.color.transparent
                    )
                    .setGone(R.id.is_vip_iv, item.isVip)
                    .setGone(R.id.tx_auto_bitrate, !item.isVip)
                    .setOnClickListener(R.id.item_auto_bitrate) {
                        // A non-VIP user tapping a VIP item gets the VIP dialog; in every other
                        // case isVip works out true, so key 16 is sent with needClose true. For
                        // example, with mIsVip false and item.isVip false, isVip is true.
                        val isVip = mConfigBean.mIsVip || !item.isVip
                        if (!mConfigBean.mIsVip && item.isVip) {
                            showVipDialog()
                        } else {
                            onItemClick(16, item, isVip)
                        }
                    }
                helper.rootView
            }
            rv.adapter = adapter
            // The data is set after the adapter is attached, and notifyDataSetChanged triggers a
            // rebind of the rows.
            adapter.setItemData(bitrateList)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Nothing is shown when there is no context; the dialog callback opens the VIP web page only
     * if an activity is available.
     */
    fun showVipDialog() {
        getContext()?.let {
            GameVipBriateDialog(it) {
                activity?.supportFragmentManager?.let { fragmentManager ->
                    RouterManager.openWebView(
                        RouterManager.buildVipDialogUrl(
                            9,
                            "openVip"
                        )
                    )
                        .show(fragmentManager, "configBanner")
                }
                // Sent even when no activity was available; key 0 with an empty string asks the
                // parent to close the panel.
                onItemClick(0, "", true)
            }.show()
        }
    }

    companion object {
        /**
         * Stores the bean under "gameConfig", the exact key onViewCreated reads; a fragment built
         * without this binds nothing.
         */
        fun newInstance(bean: GamePlayConfigBean): GameConfigSettingFragment {
            val bundle = Bundle()
            bundle.putSerializable("gameConfig", bean)
            val fragment = GameConfigSettingFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}

/*
 * Shows a game's benefit page as a vertical list that mixes activity banners, a title row and gift
 * rows, built from the config bean passed through newInstance. onViewCreated reads that bean back
 * and hands its activity and gift lists to ActivityViewModel. It then observes the view model's
 * gift data to refill the list adapter and starts a load with getActivityById. Gift and title
 * clicks go to onGiftClick and bindRoleClick, which rely on the BindRoleManager created on the
 * first gift emission; until then no role is known. The callbacks handed to the role manager call
 * getActivityById again.
 */
package com.tencent.xfcg.biz.ui.config.benefit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.base.BindRoleManager
import com.tencent.xfcg.biz.bean.GameGift
import com.tencent.xfcg.biz.ui.BaseActivity
import com.tencent.xfcg.biz.ui.BaseFragment
import com.tencent.xfcg.biz.ui.config.BannerCommonBean
import com.tencent.xfcg.biz.ui.config.GameAttentionBannerBaseBean
import com.tencent.xfcg.biz.ui.config.GamePlayConfigBean
import com.tencent.xfcg.biz.util.RouterManager
import com.tencent.xfcg.biz.util.data.TrackBuilder
import com.tencent.xfcg.biz.util.ui.BaseTypeQuickAdapter
import com.tencent.xfcg.biz.bean.ActivityMultiItem
import com.tencent.xfcg.biz.util.ui.BasicProvide
import com.tencent.xfcg.core.util.CGLog

import java.io.Serializable

/**
 * 游戏福利的活动
 */
class ActivityFragment : BaseFragment() {
    companion object {
        /** 游戏福利的活动 */
        fun newInstance(bean: GamePlayConfigBean): ActivityFragment {
            val bundle = Bundle()
            // The bean travels under the key "gameConfig", and onViewCreated reads the same key,
            // so the two must stay in step; the cast throws here if the bean is not Serializable.
            bundle.putSerializable("gameConfig", bean as Serializable)
            val fragment = ActivityFragment()
            fragment.arguments = bundle

            return fragment
        }
    }

    lateinit var viewModel: ActivityViewModel
    var bindRoleManager: BindRoleManager? = null

    private var mGameId: Long = 0
    private var mActivityList: List<GameAttentionBannerBaseBean>? = null
    private var mGiftList: List<BannerCommonBean>? = null

    private var mConfigBean: GamePlayConfigBean? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return LayoutInflater.from(context)
            .inflate(R.layout.layout_benefit_simple_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = createViewModel(ActivityViewModel::class.java)

        val rv = VH().getView<View>(R.id.id_rv_list) as RecyclerView

        // If the argument is missing or of another type, the safe cast yields null and the whole
        // apply block is skipped: no view model init, no observer and no adapter, so the list
        // stays empty.
        mConfigBean = (arguments?.get("gameConfig") as? GamePlayConfigBean)?.apply {
            mGameId = iGameID
            mActivityList = this.activityList
            mGiftList = this.giftInfo
            // Either list may be null; without an activity list the gifts are shown alone.
            viewModel.init(mActivityList, mGiftList, mGameId)

            // LiveData delivers only once the view lifecycle is at least started, which comes
            // after this method has attached the adapter below; the as? cast still skips the
            // update if no adapter of that type is set, and a null emission leaves the current
            // rows in place.
            viewModel.giftLiveData.observe(viewLifecycleOwner) {
                CGLog.i("linlog", "giftsie = $it")
                if (it != null) {
                    (rv.adapter as? BaseTypeQuickAdapter<ActivityMultiItem>)?.setItemData(it)
                }

                // The role manager is built once, on the first emission, and kept across later
                // ones; its bind-result callback reloads the data.
                if (null == bindRoleManager) {
                    bindRoleManager = BindRoleManager(mGameId, szGameName,
                        viewModel.mBizCode, "gift")
                    bindRoleManager?.run {
                        listenerBindResult(viewLifecycleOwner, activity as BaseActivity?) {
                            viewModel.getActivityById(false)
                        }
                    }
                }
            }

            // Starts the load whose result arrives through giftLiveData.
            viewModel.getActivityById(false)
            context?.let {
                // Banner taps pass the URL through RouterManager.buildConfigBannerUrl and show the
                // result of openWebView in the child fragment manager under the tag configBanner.
                val list: MutableList<BasicProvide<ActivityMultiItem>> = mutableListOf(
                    ActivityProvider(it) { url: String ->
                        RouterManager.openWebView(RouterManager.buildConfigBannerUrl(url))
                            .show(childFragmentManager, "configBanner")
                    },
                    ActivityTitleProvider(it) { bindRoleClick() },
                    GiftProvider(it) { data -> onGiftClick(data) }
                )

                val adapter = BaseTypeQuickAdapter(it, list)
                rv.layoutManager = LinearLayoutManager(it, RecyclerView.VERTICAL, false)
                rv.adapter = adapter
            }

        }
    }


    /**
     * Tracks the click, then opens the bind or change-role dialog; before the first gift emission
     * bindRoleManager is null, so only the tracking happens.
     */
    fun bindRoleClick() {
        TrackBuilder("game_float", "1")
            .eventArg("action", "25")
            .track()
        context?.let {
            bindRoleManager?.changeOrBindRoleDialog(it, true) {
                viewModel.getActivityById(false)
            }
        }
    }

    /**
     * A gift whose order-VIP button is visible opens the VIP dialog instead of the claim dialog
     * and stops there.
     */
    fun onGiftClick(data: GameGift) {
        val roleInfo = bindRoleManager?.roleInfo
        if (data.orderVipButtonVisible) {
            GameVipExpireDialog(requireContext(), 9).show()

            return
        }
        // Both come from the bound role; with no role manager or no role they are null, the role
        // line is blank and claiming shows the bind-role toast.
        val role: String? = roleInfo?.szRoleName
        val roleArea: String? = roleInfo?.szPartitionName

        /**弹出领取详情框*/
        FocusGameGetGiftDialog.Builder(context)
            .setMainTitle(data.name)
            .setIcon(data.icon)
            .setContent(data.content)
            .setDesc(data.conditionDesc)
            .setVip(data.isVipGift)
            .setRoleInfo(if (StringUtil.isEmpty(role)) "" else "$role | $roleArea")
            .setMainButtonClick(getButtonText(data.status), object : FocusGameGetGiftDialog.OnButtonClickListener{
                override fun onButtonClick(dialog: FocusGameGetGiftDialog, tag: Any?) {//领取礼包
                    // Only status 0 can be claimed; getButtonText labels any status other than 1
                    // or 2 as claimable, so status 3 shows the claim text but the click does
                    // nothing.
                    if (data.status != 0) return
                    // A role name is required, and on the toast path the dialog stays open.
                    if (StringUtil.notEmpty(role)) {
                        viewModel.pickUpGift(data)
                        dialog.dismiss()
                    } else {
                        LibraryHelper.showToast("请先绑定角色后再领取礼包")
                    }
                }
            })
            .setRoleChangeClick(object : FocusGameGetGiftDialog.OnButtonClickListener {
                override fun onButtonClick(dialog: FocusGameGetGiftDialog, tag: Any?) {
                    bindRoleClick()
                    dialog.dismiss()
                }
            })
            .setShowCancel(true)
            .build()
            .show()
    }

    /**
     * Maps a gift status to the button label: 1 gives the claimed text, 2 the not-qualified text,
     * and any other value the claim text.
     */
    private fun getButtonText(status: Int): String {
        return if (status == 1) {
            "已领取"
        } else if (status == 2) {
            "未达标"
        } else "领取"
    }


}

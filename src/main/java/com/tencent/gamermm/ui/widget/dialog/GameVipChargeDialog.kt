/*
 * Shows a full-screen dialog that offers a VIP discount coupon to a user whose membership is about
 * to expire. Settings are either assigned directly or copied from ChargeDialogBuilder by the
 * secondary constructor, and giftInfo must be set before show(), because onCreate reads only the
 * first gift. onCreate fills in the coupon's threshold and amount, picks the button label from the
 * gift status, and clamps the days-until-expiry count. It then wires the buttons; the charge and
 * more buttons call their listener, open giftInfo.link through the router and dismiss the dialog.
 */
package com.tencent.gamermm.ui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import app.core.AppNavigation
import app.game.model.VipGiftData
import app.text.span.GamerViewHolder
import app.ui.system.WindowUtils
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.gamematrix.gubase.util.util.TimeUtil
import com.tencent.mirora.R
import java.util.Date

/**
 * 特意送你会员弹框
 * 会员到期，赠送奖励
 */
class GameVipChargeDialog(context: Context) : Dialog(context, R.style.GamerFullScreenDialog) {
    /**
     * Created on first access, which in onCreate happens only after setContentView has inflated
     * the layout.
     */
    val contentHolder by lazy { GamerViewHolder.create(findViewById(android.R.id.content)) }
    var chargeListener: ChargeCallback? = null
    var moreListener: ChargeCallback? = null
    var actionText: String? = null
    var desc: CharSequence? = null
    var from = 0
    var type = 0
    var sourceId: String? = null
    var endDate: String? = null
    var visible = false
    /**
     * Only the builder constructor assigns this, and buildExpireHint reads it for the dip-to-pixel
     * conversion.
     */
    private var context: Context? = null

    var giftInfo: VipGiftData? = null


    /**
     * Copies every builder field, including giftInfo, which the builder exposes only through
     * setGiftInfo.
     */
    constructor(builder: ChargeDialogBuilder) : this(builder.context) {
        this.chargeListener = builder.chargeListener
        this.moreListener = builder.moreListener
        this.actionText = builder.actionText
        this.desc = builder.desc
        this.from = builder.from
        this.type = builder.type
        this.sourceId = builder.sourceId
        this.endDate = builder.endDate
        this.visible = builder.visible
        this.context = builder.context
        this.giftInfo = builder.giftInfo
    }

    class ChargeDialogBuilder(ctx: Context) {
        var context:Context = ctx
        var chargeListener: ChargeCallback? = null
        var moreListener: ChargeCallback? = null
        var actionText: String? = null
        var desc: CharSequence? = null
        var from = 0
        var type = 0
        var sourceId: String? = null
        var endDate: String? = null
        var visible = false

        var giftInfo: VipGiftData? = null
            /**
             * Assignable only through setGiftInfo, which returns the builder so calls can be
             * chained.
             */
            private set

        fun build():GameVipChargeDialog {
            return GameVipChargeDialog(this)
        }
        fun setGiftInfo(giftInfo: VipGiftData?): ChargeDialogBuilder {
            this.giftInfo = giftInfo
            return this
        }
    }

    interface ChargeCallback {
        fun onAction(dialog: GameVipChargeDialog?, value: Any?)
    }

    /**
     * The span runs from index 2, just past the two-character prefix, to the length of the prefix
     * plus the number, so only the digits are enlarged and coloured; for day 3, "再过3" has length 3
     * and the span [2,3) covers "3".
     */
    fun buildExpireHint(day : Long): SpannableString {
        val string = "再过" + day + "天会员即将到期，平台特意送你会员抵扣券到你的卡包，快去使用吧~"
        val sp: SpannableString = SpannableString(string)
        sp.setSpan(
            AbsoluteSizeSpan(DisplayUtil.dip2px(context, 20.0f)),
            2, ("再过" + day).length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        sp.setSpan(
            ForegroundColorSpan(Color.parseColor("#ED7934")),
            2, ("再过" + day).length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return sp
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_game_charge_vip)
        // Without a first gift there is nothing to render, so the dialog closes during creation.
        if (giftInfo?.GiftList?.getOrNull(0) == null) {
            this.dismiss()
            return
        }
        val status = giftInfo?.GiftList?.getOrNull(0)?.status
        // Status 0 gives the claim label, status 1 gives the use label, and any other status gives
        // an empty label, which later drives the visibility of bg_vip_charge.
        actionText = if (status == 0) "领取" else if (status == 1) "使用" else ""
        var giftInfoData = giftInfo?.GiftList?.getOrNull(0)?.baseInfo
        if (giftInfoData != null) {
            var content = giftInfoData.content
            if (content != null) {
                // Expects content shaped like "满#100#减#20#券", which yields cond "100" and value
                // "20", shown as "满100元可用" and "20"; both later markers must be present because
                // their indexOf results are used directly as bounds.
                if (content.contains("满#")) {
                    var cond = content.subSequence(content.indexOf("满#") + 2, content.indexOf("#减#"))
                    var value =
                        content.subSequence(content.indexOf("#减#") + 3, content.indexOf("#券"))
                    contentHolder
                        .setText(R.id.condition_vip_charge, "满${cond}元可用")
                        .setText(R.id.value_vip_charge, value.toString())
                }
            }

        }

        val user = giftInfo?.user
        var vipInfo = user?.vipInfo
        var endTime = ""
        endTime = vipInfo?.endTime?:""
        var endDate = TimeUtil.getDateFromString(endTime, "yyyy-MM-dd HH:mm:ss")
        // If the end time cannot be turned into a date, day stays 0.
        var day = 0L
        if (endDate != null) {
            day = TimeUtil.calcTimeGapInDays(endDate, Date())
        }
        if (day <=0L){
            day = 0 // 到期当天
        }
        // Combined with the step above, only 2 and 3 are kept and every other count becomes 1; for
        // example, 0 becomes 1, 5 becomes 1 and 2 stays 2. The value sets both the image level and
        // the hint text.
        if(day<=1L || day>3L) {
            day=1L //默认显示1天
        }

        // 奖励到期时间
        var endtime = giftInfo?.GiftList?.getOrNull(0)?.baseInfo?.endTime
        // The gift end time is multiplied by 1000 as seconds-to-milliseconds for Date, and a
        // missing value falls back to 0. This overwrites any endDate that came from the builder.
        this.endDate = TimeUtil.getSimpleDayStringFromDate(Date((endtime ?: 0L).times(1000L)))

        contentHolder
            .setImageLevel(R.id.img_day,day.toInt())
            .setText(R.id.charge_button,actionText)
            .setText(R.id.common_desc_2,buildExpireHint(day))
            .setGone(R.id.bg_vip_charge,!actionText.isNullOrEmpty())
            .setText(R.id.charge_date,this.endDate)
            .setOnClickListener(R.id.charge_button) {
                // The listener runs before navigation, and it receives a null value.
                chargeListener?.onAction(this, null)
                Router.build(
                    AppNavigation.getUrlApi().openWebPageWithBrowser(giftInfo?.link,
                    "", true, false, true)).go(getContext())
                dismiss()
            }.setOnClickListener(R.id.more) {
                // Same flow as the charge button except that moreListener is notified.
                moreListener?.onAction(this, null)
                Router.build(
                    AppNavigation.getUrlApi().openWebPageWithBrowser(giftInfo?.link,
                        "", true, false, true)).go(getContext())
                dismiss()
            }.setOnClickListener(R.id.cancel) {
                dismiss()
            }
    }

    /**
     * The window is kept non-focusable while super.show() adds it and the navigation bar is
     * hidden, then focusability is restored so the dialog can take input.
     */
    override fun show() {
        val window = window
        WindowUtils.setNotFocusable(window)
        super.show()
        WindowUtils.hideNavigationBar(window)
        WindowUtils.clearNotFocusable(window)
    }

}

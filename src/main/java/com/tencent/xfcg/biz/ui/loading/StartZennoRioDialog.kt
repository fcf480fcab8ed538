/*
 * Drives a game-start prompt drawn inside a caller-supplied LinearLayout rather than a window: it
 * inflates a base layout, and initView fills the top area with one of three content layouts chosen
 * by the bean's StartDialogType and wires both buttons. show and dismiss only toggle baseView
 * visibility and fire the optional callbacks. The expected order is construct, set isVipUser and
 * the listeners, call initView, then show; because dismiss clears the content, initView must run
 * again before the next show. Every view lookup goes through the ViewHolder built over baseView.
 */
package com.tencent.xfcg.biz.ui.loading

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.tencent.gamematrix.gubase.imageloader.GUImageLoader
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.util.RouterManager
import com.tencent.xfcg.biz.util.ui.ViewHolder

/**
 * Holds baseView, context and bean as public vars, but only initView reads the bean, so changes
 * take effect at its next call.
 */
class StartZennoRioDialog(var baseView: LinearLayout, var context: Context, var bean: StartZennoRioBean) {

    interface SureListener { // 确定按钮监听
        fun onClick()
    }

    interface CancelListener { // 取消按钮监听
        fun onClick()
    }

    interface VipAreaListener { //点击VIP区域
        fun onClick()
    }


    var sureListener: SureListener? = null
    var cancleListener: CancelListener? = null
    var vipAreaListener: VipAreaListener? = null
    var dismissListener: (() -> Unit)? = null
    var showListener: (() -> Unit)? = null
    /**
     * Read only by initView to pick the button style codes, so set it before that call.
     */
    var isVipUser = false

    private var isShowing: Boolean = false

    /**
     * Reflects baseView visibility, not the private flag that setShowing writes.
     */
    fun isShowing(): Boolean {
        return baseView.visibility == View.VISIBLE
    }

    fun setShowing(show: Boolean) {
        isShowing = show
    }

    var mViewHolder: ViewHolder

    /**
     * Clears whatever baseView held before, then inflates the base layout as a child of baseView
     * because the attach flag is true.
     */
    init {
        baseView.removeAllViews()
        mViewHolder = ViewHolder.createFromView(baseView)
        LayoutInflater.from(context).inflate(R.layout.layout_app_start_game_base, baseView, true)
    }

    protected fun VH(): ViewHolder {
        return mViewHolder
    }

    fun initView() {
        VH().setButtonStyle(R.id.sure_button, if (isVipUser) 22 else 3)  //设置右按钮样式
        VH().setButtonStyle(R.id.cancel_button, if (isVipUser) 26 else 20) //设置左按钮样式
        // Emptying top_layout first keeps repeated initView calls from stacking content layouts.
        val topLayout = VH().getView<LinearLayout>(R.id.top_layout)
        topLayout.removeAllViews()
        val inflater = LayoutInflater.from(context)
        when (bean.type) {
            StartDialogType.TYPE_COMMON -> {
                inflater.inflate(R.layout.layout_app_start_game_common, topLayout, true) //引入主要内容
                //设置内容
                VH()?.setText(R.id.dialog_title, bean.content)
            }
            StartDialogType.TYPE_SPEED -> {
                inflater.inflate(R.layout.layout_app_start_game_speed, topLayout, true) //引入主要内容
                // Which views setGone hides follows speedRetry, so the retry view and the buttons
                // swap when retrying.
                VH().setGone(R.id.sure_button, !bean.speedRetry)
                VH().setGone(R.id.cancel_button, !bean.speedRetry)
                VH().setGone(R.id.dialog_retry, bean.speedRetry)
                VH().setGone(R.id.dialog_content, !bean.speedRetry)
                if (bean.speedRetry) { // 重试时显示加载动画
                    GUImageLoader.get().load(context, R.raw.app_start_cloud_icon_speed_loading, VH().getView<ImageView>(R.id.load_icon_iv))
                }
                // Thresholds are inclusive: mRttThreshold 100 takes this branch, 250 takes the
                // next one, and 301 falls to the last.
                if (bean.mRttThreshold <= 100) {  // 延迟不超过100ms: 隐藏按钮, 1秒后自动关闭
                    VH().setGone(R.id.sure_button, false)
                    VH().setGone(R.id.cancel_button, false)
                    VH().setText(R.id.dialog_content, bean.content)
                    // After one second the delayed callback clears the content, fires
                    // dismissListener and hides baseView.
                    topLayout.postDelayed({
                        this.dismiss()
                    }, 1000)
                    VH().setText(R.id.dialog_title, "网络延迟<100ms")
                    VH().setText(R.id.dialog_content, "当前您的网络环境很好，快去体验云游戏吧～")
                } else if (bean.mRttThreshold <= 300) { // 延迟在100ms到300ms之间
                    VH().setText(R.id.dialog_title, "网络延迟>100ms")
                    VH().setImageResource(R.id.dialog_icon, R.mipmap.app_cloud_game_icon_net100)
                    VH().setText(R.id.dialog_content, createSpeedSpan("当前您的网络延迟偏高,游戏中可能出现卡顿,您可以通过", "网络珍断", "进行检查"))
                    // The clickable span in the content text gets taps only with
                    // LinkMovementMethod set on that TextView.
                    VH().getView<TextView>(R.id.dialog_content).movementMethod = LinkMovementMethod.getInstance()
                } else {
                    VH().setText(R.id.dialog_title, "网络延迟>300ms")
                    VH().setImageResource(R.id.dialog_icon, R.mipmap.app_cloud_game_icon_net100)
                    VH().setText(R.id.dialog_content, createSpeedSpan("当前您的网络环境不佳,无法满足游戏要求,您可以通过", "网络珍断", "进行检查"))
                    VH().getView<TextView>(R.id.dialog_content).movementMethod = LinkMovementMethod.getInstance()
                }

            }
            StartDialogType.TYPE_QUEUE -> {
                inflater.inflate(R.layout.layout_app_start_game_queue, topLayout, true) //引入主要内容
                //设置内容
                VH().setText(R.id.dialog_title, bean.content)
                // The listener property is read at click time, so vipAreaListener may be assigned
                // after initView.
                VH().setOnClickListener(R.id.vip_bg) {
                    vipAreaListener?.onClick()
                }

                // Reuses the public updater, so a later setQueueState call can refresh the queue
                // area without rebuilding it.
                setQueueState(bean.queueType, bean.vipExceedCount)
            }
        }
        VH().setText(R.id.sure_button, bean.rightText)
        VH().setText(R.id.cancel_button, bean.leftText)
        // Button texts and handlers are set after the type branch, so they apply to all three
        // content types.
        VH().setOnClickListener(R.id.sure_button) {
            // The dialog closes before the listener runs, so the listener sees baseView gone and
            // its content removed.
            if (bean.needClose) {
                this.dismiss()
            }
            sureListener?.onClick()

        }
        VH().setOnClickListener(R.id.cancel_button) {
            // When needClose is false the dialog stays visible and only the listener runs.
            if (bean.needClose) {
                this.dismiss()
            }
            cancleListener?.onClick()
        }
    }

    fun setDialogTitle(content: CharSequence) {
        VH()?.setText(R.id.dialog_title, content)
    }

    fun setQueueState(queueType: QueueVipType, vipExceedCount: Int) {
        VH()?.run {
            // The normal type loads a raw banner resource; the experience and VIP types load the
            // queue background image.
            GUImageLoader.get().load(this@StartZennoRioDialog.context, if (queueType == QueueVipType.QUEUE_NORMAL) {
                R.raw.app_start_cloud_icon_vip_banner
            } else {
                R.mipmap.app_start_game_icon_queue_bg
            }, getView<ImageView>(R.id.vip_bg))
            when (queueType) {
                QueueVipType.QUEUE_VIP -> {
                    setText(R.id.vip_title, "目前游戏人数较多")
                    setText(R.id.vip_content, "已为您优先排队")
                }
                QueueVipType.QUEUE_EXP -> {
                    setText(R.id.vip_title, "会员加速排队体验卡")
                    setText(R.id.vip_content, "剩余体验次数：$vipExceedCount")
                }
                else -> {
                    setText(R.id.vip_title, "")
                    setText(R.id.vip_content, "")
                }
            }
        }
    }

    /**
     * Removing the content means show alone brings back an empty view; initView has to rebuild
     * the content first.
     */
    fun dismiss() {
        VH().getView<LinearLayout>(R.id.top_layout).removeAllViews()
        dismissListener?.invoke()
        baseView.visibility = View.GONE
    }

    fun show() {
        baseView.visibility = View.VISIBLE
        showListener?.invoke()
    }

    /**
     * The click listener is set on baseView either way, so with cancel false taps on the
     * background are consumed and nothing happens.
     */
    fun setCanceledOnTouchOutside(cancel: Boolean) {
        baseView.setOnClickListener {
            if (cancel) {
                dismiss()
            }
        }
    }

    fun setPos(x: Int, y: Int) {
        // The cast needs the content view's parent to be a LinearLayout; assigning layoutParams
        // back applies the new margins.
        val view = VH().getView<ConstraintLayout>(R.id.content)
        val lp = view.layoutParams as LinearLayout.LayoutParams
        lp.marginStart = x
        lp.bottomMargin = y
        view.layoutParams = lp
    }

    /**
     * Only the middle part is clickable: for "ab", "cd" and "ef" the span covers indices 2 to 4,
     * the "cd" range. Tapping it opens the network diagnosis page through the router.
     */
    fun createSpeedSpan(text: String, text2: String, text3: String): SpannableStringBuilder {
        val objectSpannableStringBuilder = SpannableStringBuilder(text + text2 + text3)
        objectSpannableStringBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                Router.build(RouterManager.buildNativeUrl("native.page.MnaNetworkDiagnosisActivity")).go(context)
            }

            // Tints the link with a theme color and removes the default underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(context, R.color.gu_color_310)
                ds.isUnderlineText = false
            }
        }, text.length, text.length + text2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return objectSpannableStringBuilder
    }

}

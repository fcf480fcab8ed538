/*
 * Shows a web page in a full-screen dialog whose content panel is sized and placed from query
 * parameters of the page URL. newInstance stores the URL in the arguments. onViewCreated reads the
 * URL, parses its query through getUrlParam and getInterValue into a DialogWebParamBean, sets up
 * the bridge web view and applies the panel size with changeSize. The bean is kept so later tap
 * and key handlers can decide whether to close the dialog. The JsBridgeHost methods let the bridge
 * helper load pages, close the dialog or act on the host activity, and activity results are
 * forwarded to the helper and the web view clients.
 */
package com.tencent.xfcg.biz.ui.web

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.tencent.gamermm.web.GamerWebViewUtil
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.shadow.core.runtime.ShadowActivity
import com.tencent.smtt.sdk.WebView
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.base.DialogWebParamBean
import com.tencent.xfcg.biz.ui.BaseDialogFragment
import com.tencent.xfcg.biz.ui.web.jsbridge.GamerJsBridgeHelper
import com.tencent.xfcg.core.util.CGLog
import java.util.HashMap
import java.util.regex.Pattern

/**
 * Argument key written by newInstance and read back in onViewCreated.
 */
private const val LOAD_URL = "load_url"
private const val TAG = "WebDialogFragment"

/**
 * webview弹窗
 */
open class WebDialogFragment : BaseDialogFragment(), JsBridgeHost {

    companion object {
        /**
         * The URL goes into the arguments under LOAD_URL; the optional callback is held in a field
         * and later receives the dismiss and back-key events.
         */
        fun newInstance(url: String,callBack: WebDialogCallBack? = null):WebDialogFragment{
            val bundle = Bundle()
            bundle.putString(LOAD_URL, url)
            val fragment = WebDialogFragment()
            fragment.arguments = bundle
            fragment.webDialogCallBack = callBack
            return fragment
        }
    }

    override fun provideContentLayoutId(): Int = R.layout.fragment_dialog_webview

    private var mJsBridgeHelper: GamerJsBridgeHelper? = null
    /**
     * Size and placement options parsed from the URL; set once in onViewCreated and read later by
     * changeSize and the outside-tap handler.
     */
    private var mLastDialogWebParamBean:DialogWebParamBean?=null
    /**
     * Assigned in onViewCreated after setupWebView; the onPageFinished override reads it to reveal
     * the panel.
     */
    lateinit var contentLayout:View
    private var webDialogCallBack:WebDialogCallBack?=null

    var feedBackParam: String? = null
    /**
     * Set from the arguments at the start of onViewCreated; getUrlParam parses its query, so it
     * must be set before getWebParamBean runs.
     */
    var mUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full-screen dialog style; onStart also stretches the window and hides the system bars.
        setStyle(STYLE_NORMAL,R.style.Dialog_Fullscreen4)
        // The dialog is usually not yet created in onCreate, so this is often a no-op;
        // extendUnderCutoutAndHideStatusBar repeats it later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp: WindowManager.LayoutParams? = dialog?.window?.attributes
            lp?.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            dialog?.window?.setAttributes(lp)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a URL argument nothing is set up and the view stays as inflated.
        mUrl = arguments?.getString(LOAD_URL)?: return
        CGLog.i(TAG, "web loadUrl=$mUrl")

        val webParamBean = getWebParamBean() ?: return
        mLastDialogWebParamBean = webParamBean

        // Only hide_statusbar=1 triggers this; any exception while changing the window flags is
        // printed and ignored, so the page still loads.
        if (webParamBean.hideStateBar == 1){
            try {
                extendUnderCutoutAndHideStatusBar()
            }catch (e:Exception){
                e.printStackTrace()
            }
        }

        val webView: BridgeWebView = VH().getView(R.id.assistant_web_view) as BridgeWebView
        setupWebView(webView)

        contentLayout = VH().getView(R.id.content_layout)
        changeSize(contentLayout)

        // Taps on the root view, outside the panel, close the dialog only when show_close is not
        // 1; when the close button is shown, tapping outside does not close the dialog.
        view.setOnClickListener {
            if (mLastDialogWebParamBean?.showClose == false){
                dismiss()
            }
        }
        VH().setOnClickListener(R.id.close_web_iv){
            dismiss()
        }
        // The empty listener makes the panel consume its own taps, so they do not reach the root
        // view's dismiss handler.
        contentLayout.setOnClickListener { }

        // The back key is intercepted only when the close button is shown. The callback's answer
        // decides whether the key is consumed, and with no callback false is returned, so the
        // dialog's default back handling runs.
        if (mLastDialogWebParamBean?.showClose == true){
            dialog?.let { d ->
                d.setOnKeyListener { dialog, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_BACK){
                        return@setOnKeyListener webDialogCallBack?.onKeyBack()?: false
                    }
                    return@setOnKeyListener false
                }
            }
        }
    }

    /**
     * Does nothing without an activity, and casts it to ShadowActivity. The block given to
     * configWebView installs a chrome client, loads mUrl and installs a web view client that makes
     * the panel visible when a page finishes, which undoes the INVISIBLE set for transbg=1. The
     * bridge helper is then bound to this host and the web view.
     */
    private fun setupWebView(webView: BridgeWebView){
        activity?.let { act ->
            GamerWebViewUtil.configWebView(webView, mUrl, true){   // 配置 GamerWebView

                webView.webViewClient = object : MidasWebViewClient(act as ShadowActivity, webView, false) {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        contentLayout.visibility = View.VISIBLE
                    }
                }
                webView.webChromeClient = ResolveNotInstanceOfWebChromeClient(this, false)
                webView.loadUrl(mUrl)
            }

            mJsBridgeHelper = GamerJsBridgeHelper(this, webView)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result goes to the bridge helper first, then to each installed client that has the
        // expected type, so any of them that started an activity receives the result.
        super.onActivityResult(requestCode, resultCode, data)
        CGLog.i(TAG,"onActivityResult")

        mJsBridgeHelper?.onWebPageResult(requestCode, resultCode, data)


        (VH().getView(R.id.assistant_web_view) as? BridgeWebView)?.let {
            (it.webChromeClient as? AbstractWebChromeClient)?.onActivityResult(requestCode, resultCode, data)
            (it.webViewClient as? MidasWebViewClient)?.onActivityResult(requestCode, resultCode, data)
        }
    }


    // 接口
    override fun finish() {
        // Closing from the bridge dismisses the dialog, which also notifies webDialogCallBack
        // through onDismiss.
        dismiss()
    }

    override fun getOwnActivity(): ShadowActivity? {
        // The host activity must be a ShadowActivity; a null activity returns null.
        return activity as ShadowActivity?
    }

    override fun getFragment(): Fragment {
        return this
    }

    override fun loadUrlOrData(urlOrData: String, title: String?) {
        // Empty input is ignored. Anything starting with http, which includes https, is loaded as
        // a URL; any other string is loaded directly as HTML markup.
        if (TextUtils.isEmpty(urlOrData)) {
            return
        }
        val webView: BridgeWebView = VH().getView(R.id.assistant_web_view) as BridgeWebView
        if (urlOrData.startsWith("http") || urlOrData.startsWith("https")) {
            webView.loadUrl(urlOrData)
        } else { // 直接链接html
            webView.loadData(urlOrData, "text/html; charset=UTF-8", null)
        }

    }

    override fun requestOrientation(screenOrientation: Int) {
        activity?.requestedOrientation = screenOrientation
    }

    override fun showLoadProgress(show: Boolean) {

    }

    override fun setResult(result:Int){
        // The result is set on the host activity, not on the dialog.
        activity?.setResult(result)
    }

    private fun getWebParamBean():DialogWebParamBean?{
        // Every option defaults to 0 when its key is absent or not an integer, and showClose is
        // true only for exactly 1. For example "?dwidth=300&show_close=1" gives dialogWidth 300,
        // showClose true and 0 for everything else.
        val params = getUrlParam()
        if (params.isEmpty()){
            return null
        }
        val bean = DialogWebParamBean()
        bean.dialogWidth = getInterValue(params,"dwidth")
        bean.dialogHeight = getInterValue(params,"dheight")

        bean.landDialogHeight = getInterValue(params,"land_dheight")
        bean.landDialogWidth = getInterValue(params,"land_dwidth")

        bean.topPadding = getInterValue(params,"padding_top")
        bean.leftPadding = getInterValue(params,"padding_left")
        bean.showClose = getInterValue(params,"show_close") == 1

        bean.horizontal = getInterValue(params,"horizontal")
        bean.vertical = getInterValue(params,"vertical")

        bean.translateBg = getInterValue(params,"transbg")
        bean.fullScreen = getInterValue(params,"full_screen")
        bean.hideStateBar = getInterValue(params,"hide_statusbar")
        return bean
    }

    /**
     * "-5" gives -5, while "1.5", "abc" or "300#top" give 0.
     */
    private fun getInterValue(map: Map<String, String>,key:String):Int{
        if (!map.containsKey(key)){
            return 0
        }
        // An optional leading minus sign and at least one digit, so a value such as "-" or ""
        // yields 0 instead of reaching valueOf.
        val pattern = Pattern.compile("-?[0-9]+")
        val matcher = pattern.matcher(map[key])
        if (matcher.matches()) {
            return Integer.valueOf(map[key])
        }
        return 0
    }

    private fun changeSize(view:View){
       // Returns early when there is no activity or no parsed options.
       val act = activity ?: return
       val bean = mLastDialogWebParamBean ?: return
       val orientation = act.resources.configuration.orientation
       // The cast requires the panel's parent to be a ConstraintLayout.
       val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
       // Landscape uses the land_ keys and portrait the plain ones. A value of 0 means fill the
       // parent; any other value is in dp, so dwidth=300 becomes dip2px(300) pixels.
       if (orientation == Configuration.ORIENTATION_LANDSCAPE){
           layoutParams.width = if (bean.landDialogWidth == 0) ViewGroup.LayoutParams.MATCH_PARENT else DisplayUtil.dip2px(act,bean.landDialogWidth.toFloat())
           layoutParams.height = if (bean.landDialogHeight == 0) ViewGroup.LayoutParams.MATCH_PARENT else DisplayUtil.dip2px(act,bean.landDialogHeight.toFloat())
       }else {
           layoutParams.width = if (bean.dialogWidth == 0) ViewGroup.LayoutParams.MATCH_PARENT else DisplayUtil.dip2px(act,bean.dialogWidth.toFloat())
           layoutParams.height = if (bean.dialogHeight == 0) ViewGroup.LayoutParams.MATCH_PARENT else DisplayUtil.dip2px(act,bean.dialogHeight.toFloat())
       }

       // Margins apply only when positive and are set as given, without dp conversion.
       if (bean.topPadding > 0){
           layoutParams.topMargin = bean.topPadding
       }

       if (bean.leftPadding > 0){
           layoutParams.leftMargin = bean.leftPadding
       }

       // With horizontal -1 only the start constraint remains, pinning the panel left; 1 keeps
       // only the end constraint; any other nonzero value clears both; 0 leaves the layout file's
       // constraints.
       if (bean.horizontal != 0) { //水平位置  左: -1 , 中: 0  , 右: 1
           layoutParams.startToStart = if (bean.horizontal == -1) ConstraintLayout.LayoutParams.PARENT_ID else ConstraintLayout.LayoutParams.UNSET
           layoutParams.endToEnd = if (bean.horizontal == 1) ConstraintLayout.LayoutParams.PARENT_ID else ConstraintLayout.LayoutParams.UNSET
       }

       // The same rule applies vertically: -1 keeps only the top constraint, and 1 keeps only the
       // bottom one.
       if (bean.vertical != 0) { // 垂直位置  上: -1 , 中: 0  , 下: 1
           layoutParams.topToTop = if (bean.vertical == -1) ConstraintLayout.LayoutParams.PARENT_ID else ConstraintLayout.LayoutParams.UNSET
           layoutParams.bottomToBottom = if (bean.vertical == 1) ConstraintLayout.LayoutParams.PARENT_ID else ConstraintLayout.LayoutParams.UNSET
       }
       view.layoutParams = layoutParams

       // transbg=1 hides the panel until the web view client's onPageFinished shows it again.
       if (bean.translateBg == 1 && contentLayout != null){ //透明遮罩层
           contentLayout?.visibility = View.INVISIBLE
       }
    }

    private fun getUrlParam():Map<String,String>{
        // Splits the text after the first "?" on "&", then each pair on "=". Pairs without a value
        // are skipped, a repeated key keeps its last value and values are not URL-decoded; for
        // "a=1=2" the key a gets "1". On an exception the map built so far is returned.
        val map = HashMap<String,String>()
        try {
            if (mUrl.contains("?")){
                val query = mUrl.substring(mUrl.indexOf("?")+1)
                val params = query.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                for (param in params) {
                    val keyAndValue = param.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (keyAndValue.size > 1) {
                        map[keyAndValue[0]] = keyAndValue[1]
                    }
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        return map
    }

    /**
     * Lets the creator observe the dialog closing and decide back-key handling; onKeyBack
     * returning true consumes the key.
     */
    interface WebDialogCallBack{

        fun onDismiss()

        fun onKeyBack():Boolean
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs for every dismissal, whether from the close button, an outside tap, finish or the
        // back key.
        super.onDismiss(dialog)
        webDialogCallBack?.onDismiss()
    }

    /**
     * Extends the layout under the cutout and hides the status bar.
     */
    fun extendUnderCutoutAndHideStatusBar() {
        // Works in three steps. On P and later the window may draw into the short-edge cutout. On
        // every version the systemUiVisibility flags lay content out behind the status bar and
        // hide it. On R and later the content view's insets controller also hides the status bars
        // and lets a swipe show them briefly. Each step is skipped if the dialog or window is
        // missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window: Window? = dialog?.window
            window?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    try {
                        val lp: WindowManager.LayoutParams = window.attributes
                        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                        window.attributes = lp
                    }catch (e:Exception){}
                }
            }
        }


        if (dialog?.window?.decorView != null){
            dialog?.window?.decorView?.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_FULLSCREEN)

        }

        dialog?.window?.decorView?.findViewById<View>(android.R.id.content)?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                it.windowInsetsController?.hide(WindowInsets.Type.statusBars())
                it.windowInsetsController?.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        }
    }

    override fun onStart() {
        // Runs on every start, after onViewCreated, so the window fills the screen and both status
        // and navigation bars are hidden, whatever hide_statusbar says.
        super.onStart()
        dialog?.window?.let {
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            WindowCompat.getInsetsController(it,it.decorView)?.apply {
                hide(WindowInsetsCompat.Type.systemBars())
            }
        }
    }
}

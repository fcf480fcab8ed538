/*
 * Shows an assistant help page in a fragment. A help bean arrives through the arguments, and
 * onViewCreated uses it to build a tip banner and a bridged web view that loads the bean's link.
 * The fragment acts as JsBridgeHost, so the web view client, the chrome client and the bridge
 * commands call back through its overrides. Two commands let the page pass an image URL or copied
 * text to the OnListener. The commands keep the listener they got when built, so setOnListener
 * must run before the view is created.
 */
package com.tencent.xfcg.biz.ui.assist

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.tencent.gamematrix.gubase.util.util.JsonUtil
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.gamematrix.gubase.util.util.utilcode.util.FileUtils
import com.tencent.gamematrix.gubase.util.util.utilcode.util.ImageUtils
import com.tencent.midas.api.APMidasPayAPI
import com.tencent.shadow.core.runtime.ShadowActivity
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.bean.AssistantHelpBaseBean
import com.tencent.xfcg.biz.ui.BaseFragment
import com.tencent.xfcg.biz.ui.web.GamerWebView
import com.tencent.gamermm.web.GamerWebViewUtil
import com.tencent.xfcg.biz.ui.web.JsBridgeHost
import com.tencent.xfcg.biz.ui.web.MidasWebViewClient
import com.tencent.xfcg.biz.ui.web.ResolveNotInstanceOfWebChromeClient
import com.tencent.xfcg.biz.ui.web.jsbridge.GamerJsBridgeHelper
import com.tencent.xfcg.biz.ui.web.jsbridge.JsBridgeCmd
import com.tencent.xfcg.core.util.CGLog
import java.io.File
import java.util.concurrent.ExecutionException
import org.json.JSONException
import org.json.JSONObject
import rx.Emitter
import rx.Observable
import rx.Subscriber
import rx.schedulers.Schedulers

/**
 * Bundle key that newInstance writes the bean under and onViewCreated reads it back from.
 */
private const val ASSIST_BEAN = "assist_bean"
private const val TAG = "AssistDetailFragment"

/**
 * 云游戏助手页面
 */
class AssistDetailFragment : BaseFragment(), JsBridgeHost {
    /**
     * Copied from the bean's link in setupContentView and loaded only after the web view
     * configuration reports done.
     */
    var mUrl: String? = null
    /**
     * Stays null when the argument is missing or of another type, which also makes onResume skip
     * the tab-show report.
     */
    var assistantHelpBean: AssistantHelpBaseBean.AssistantHelpBean? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing or mistyped argument gives null from the safe cast, so no content is bound and
        // the inflated layout stays blank.
        val bean = arguments?.getSerializable(ASSIST_BEAN)
        (bean as? AssistantHelpBaseBean.AssistantHelpBean)?.let {
            assistantHelpBean = it
            setupContentView()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Not attached to the container here, because the fragment manager attaches the returned
        // view itself.
        return inflater.inflate(
            R.layout.fragment_app_cloud_game_play_assistant,
            container,
            false
        )
    }


    /**
     * Must run after the view exists, because every lookup below goes through the inflated layout.
     */
    protected fun setupContentView() {
        assistantHelpBean?.let { it ->
            mUrl = it.link
            // Banner visibility follows marqueeEnable == 1, and the link label depends on
            // marqueeLink being non-empty.
            VH().setText(R.id.assistant_content_tv, it.marqueeText)
                .setGone(R.id.assistant_tip_layout, it.marqueeEnable == 1)
                .setGone(R.id.assistant_link_tv, !StringUtil.isEmpty(it.marqueeLink))
                .setOnClickListener(R.id.assistant_tip_del) {
                    // The close button hides the tip layout for this view only; the next
                    // setupContentView binds it again from the bean.
                    VH().setGone(R.id.assistant_tip_layout, false)
                }.setOnClickListener(R.id.assistant_link_tv) { _ ->
                    val webView = VH().getView(R.id.assistant_web_view) as BridgeWebView
                    // Replaces the current page in the same web view, then reports a click with
                    // action "36" plus both links, reading the listener at click time.
                    webView.loadUrl(it.marqueeLink)
                    mOnListener?.onAssistantTabClick(
                        "36",
                        assistantHelpBean?.link,
                        assistantHelpBean?.marqueeLink
                    )
                }.setOnClickListener(R.id.assistant_tip_layout) {
                    //避免穿透点击
                }
            (VH().getView(R.id.assistant_web_view) as BridgeWebView).let {
                setupWebView(it)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the Midas H5 payment state that MidasWebViewClient works with, once the view is
        // torn down.
        APMidasPayAPI.H5Release()
    }

    /**
     * A new helper is created on each setupWebView; onActivityResult forwards results to it so its
     * commands can finish.
     */
    private var mJsBridgeHelper: GamerJsBridgeHelper? = null

    /**
     * Lets the owner receive bridge payloads, the hide request from finish, and tab show and click
     * reports.
     */
    interface OnListener {
        fun onCopiedTextGot(text: String?)
        fun onImageDownloaded(image: File?)
        fun onHideAssistantAreaClick()
        fun onAssistantTabShow(action: String?, extra: String?, param: String?)
        fun onAssistantTabClick(action: String?, extra: String?, param: String?)
    }

    /**
     * The web view's context must be a ShadowActivity, or the cast in onConfigDone throws. Clients
     * are set and mUrl is loaded only inside onConfigDone, while the bridge commands are
     * registered straight away.
     */
    private fun setupWebView(webView: BridgeWebView) {
        GamerWebViewUtil.configWebView(webView, mUrl, true,
            object : GamerWebViewUtil.WebConfigCallback {
                override fun onConfigDone() {
                    webView.setWebViewClient(
                        MidasWebViewClient(
                            webView.context as ShadowActivity,
                            webView,
                            false
                        )
                    )
                    webView.setWebChromeClient(
                        ResolveNotInstanceOfWebChromeClient(
                            this@AssistDetailFragment,
                            false
                        )
                    )
                    webView.loadUrl(mUrl)
                }
            }
        )
        mJsBridgeHelper = GamerJsBridgeHelper(this, webView)
        mJsBridgeHelper?.addCmd(
            JsBridgeCmdSaveImageToCloud(
                this,
                webView,
                mOnListener
            )
        )
        mJsBridgeHelper?.addCmd(
            JsBridgeCmdSendCopiedTextToCloud(
                this,
                webView,
                mOnListener
            )
        )
    }

    /**
     * Read when the bridge commands are built, and read again on each banner click, resume and
     * finish.
     */
    private var mOnListener: OnListener? = null

    /**
     * A later call still reaches banner clicks, onResume and finish, but not the bridge commands
     * built earlier.
     */
    fun setOnListener(listener: OnListener?) {
        mOnListener = listener
    }

    /**
     * 保存网页图片到云端（data）页面
     */
    private class JsBridgeCmdSaveImageToCloud
    @JvmOverloads constructor(
        host: JsBridgeHost,
        webView: BridgeWebView,
        private val mOnListener: OnListener?
    ) :
        JsBridgeCmd(host, webView) {
        // Expects JSON such as {"url": ...}. An empty url answers -1, malformed JSON answers -2,
        // and anything else starts the download pipeline.
        override fun cmdProcess() {
            try {
                val jsonObject = JSONObject(cmdData())
                val strUrl = JsonUtil.getStringFromJsonObject(jsonObject, "url", "")
                if (TextUtils.isEmpty(strUrl)) {
                    cmdDefaultResult(-1)
                    return
                }
                // Emits a single Glide FutureTarget whose blocking get happens later in flatMap on
                // the IO scheduler; mHost is this fragment, which Glide needs.
                Observable.create<FutureTarget<File>>({ emitter ->
                    emitter.onNext(
                        Glide.with((mHost as Fragment?)!!).download(strUrl).submit()
                    )
                }, Emitter.BackpressureMode.LATEST)
                    .subscribeOn(Schedulers.io())
                    .flatMap { futureTarget ->
                        try {
                            // Blocks until Glide finishes. A failed download surfaces as
                            // ExecutionException and becomes an error that ends in result -2.
                            var file: File = futureTarget.get()
                            var imageType: ImageUtils.ImageType? = ImageUtils.getImageType(file)
                            // When the type cannot be detected, the file gets a png suffix
                            // instead, so a cached file named abc becomes abc.png.
                            if (imageType == null || imageType == ImageUtils.ImageType.TYPE_UNKNOWN) {
                                //默认导出为png格式
                                CGLog.w(
                                    TAG,
                                    StringUtil.format(
                                        "无效的图片格式：%s",
                                        imageType?.value ?: "null"
                                    )
                                )
                                imageType =
                                    ImageUtils.ImageType.TYPE_PNG
                            }
                            CGLog.i(
                                TAG,
                                StringUtil.format(
                                    "Glide下载图片: %s, 图片格式: %s",
                                    file.absolutePath,
                                    imageType.value
                                )
                            )
                            //保存文件路径
                            val filePath = File(file.absolutePath + "." + imageType.value)
                            // Copies to the suffixed path first. If the copy fails it tries a
                            // rename, and if both fail the original file without a suffix is
                            // passed on.
                            var rename: Boolean = FileUtils.copy(file, filePath)
                            CGLog.i(
                                TAG,
                                StringUtil.format("图片拷贝至%s, %b", filePath.absolutePath, rename)
                            )
                            if (!rename) {
                                //拷贝失败时尝试重命名
                                rename = file.renameTo(filePath)
                                CGLog.i(
                                    TAG,
                                    StringUtil.format("图片重命名为%s, %b", filePath.absolutePath, rename)
                                )
                            }
                            Observable.just(if (rename) filePath else file)
                        } catch (e: ExecutionException) {
                            Observable.error<File>(e)
                        } catch (e: InterruptedException) {
                            Observable.error<File>(e)
                        }
                    }
                    .subscribe(object : Subscriber<File>() {
                        override fun onError(e: Throwable) {
                            CGLog.e(
                                TAG,
                                "图片加载失败:" + StringUtil.getStackTrace(e),
                                e
                            )
                            cmdDefaultResult(-2)
                        }

                        override fun onNext(t: File?) {
                            // The listener receives the file first; result 0 is sent after that
                            // even when the file is null.
                            t?.let {
                                mOnListener?.onImageDownloaded(it)
                            }
                            cmdDefaultResult(0)
                        }

                        override fun onCompleted() {

                        }
                    })
            } catch (e: JSONException) {
                CGLog.e(TAG, StringUtil.getStackTrace(e), e)
                cmdDefaultResult(-2)
            }
        }

        // Name the page uses to call this command through the bridge.
        override fun cmdName(): String = "saveImageToCloud"
    }

    /**
     * h5传递来的内容直接发送到云端（data）页面
     */
    private class JsBridgeCmdSendCopiedTextToCloud
    @JvmOverloads constructor(
        host: JsBridgeHost,
        webView: BridgeWebView,
        private val mOnListener: OnListener?
    ) :
        JsBridgeCmd(host, webView) {
        // Expects JSON such as {"text": ...}. Both empty text and malformed JSON answer -1.
        override fun cmdProcess() {
            try {
                val jsonObject = JSONObject(cmdData())
                val copiedText = JsonUtil.getStringFromJsonObject(jsonObject, "text", "")
                if (TextUtils.isEmpty(copiedText)) {
                    cmdDefaultResult(-1)
                    return
                }
                // With no listener set, the text is dropped and the page gets no result.
                mOnListener?.let {
                    it.onCopiedTextGot(copiedText)
                    cmdDefaultResult(0)
                }
            } catch (e: JSONException) {
                CGLog.e(TAG, "${cmdName()} error: ", e)
                cmdDefaultResult(-1)
            }
        }

        // Name the page uses to call this command through the bridge.
        override fun cmdName(): String = "sendCopiedTextToCloud"
    }

    /**
     * A bridge close request hides the assistant area through the listener instead of finishing
     * the activity.
     */
    override fun finish() {
        mOnListener?.onHideAssistantAreaClick()
    }

    override fun setResult(result: Int) {
        activity?.setResult(result)
    }

    override fun getOwnActivity(): ShadowActivity? {
        return activity as ShadowActivity?
    }

    /**
     * An empty string is ignored. Input starting with "http", which also covers "https", is loaded
     * as a URL; anything else, such as "<p>hi</p>", is shown as inline UTF-8 HTML.
     */
    override fun loadUrlOrData(urlOrData: String, title: String?) {
        if (TextUtils.isEmpty(urlOrData)) {
            return
        }
        val webView = VH().getView(R.id.assistant_web_view) as BridgeWebView
        if (urlOrData.startsWith("http") || urlOrData.startsWith("https")) {
            webView.loadUrl(urlOrData)
        } else {
            webView.loadData(urlOrData, "text/html; charset=UTF-8", null)
        }
    }

    override fun requestOrientation(screenOrientation: Int) {
        activity?.requestedOrientation = screenOrientation
    }

    override fun getFragment(): Fragment {
        return this
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Lets bridge commands waiting on another activity receive its result.
        mJsBridgeHelper?.onWebPageResult(requestCode, resultCode, data)
    }

    //网页返回上一页
    fun onAssistantBack() {
        // Returns if the view is absent; back only moves within the web view's own history and
        // does nothing at the first page.
        val bridgeWebView = VH().getView(R.id.assistant_web_view) as GamerWebView? ?: return
        if (bridgeWebView.canGoBack()) {
            bridgeWebView.goBack()
        }
    }

    /**
     * Left empty, so this host shows no load progress.
     */
    override fun showLoadProgress(show: Boolean) {

    }

    override fun onResume() {
        super.onResume()
        // Reports the tab as shown on every resume with action "36", but only when a bean was
        // bound.
        if (assistantHelpBean != null) {
            mOnListener?.onAssistantTabShow(
                "36",
                assistantHelpBean?.link,
                assistantHelpBean?.marqueeLink
            )
        }
    }

    companion object {
        /**
         * Keeps the bean in the arguments so a recreated fragment can read it again in
         * onViewCreated.
         */
        fun newInstance(bean: AssistantHelpBaseBean.AssistantHelpBean): AssistDetailFragment {
            val fragment = AssistDetailFragment()
            val args = Bundle()
            args.putSerializable(ASSIST_BEAN, bean)
            fragment.arguments = args
            return fragment
        }
    }
}

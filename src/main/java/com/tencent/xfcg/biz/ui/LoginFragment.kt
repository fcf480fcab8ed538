/*
 * Shows a cloud-game login screen that offers QQ and WeChat sign-in according to the Params passed
 * in its arguments, and passes the auth result to the activity-scoped CGViewModel. WeChat login
 * starts the auth flow directly. QQ login first asks the view model for a login code, and the
 * observer registered in onViewCreated starts the auth flow with that code. Both flows use request
 * code 234, so onActivityResult handles them in one place. The exit button opens a confirm dialog
 * that either adds a desktop shortcut or releases the device and finishes the activity.
 */
package com.tencent.xfcg.biz.ui

import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.Glide
import com.tencent.gamematrix.gubase.login.GUBizAuthBuilder
import com.tencent.gamematrix.gubase.login.GUBizAuthHelper
import com.tencent.shadow.core.runtime.ShadowActivity
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.auth.XfCgAuthInfo
import com.tencent.xfcg.biz.util.RouterManager
import com.tencent.mirora.monitor.Apm
import com.tencent.xfcg.biz.util.data.TrackBuilder
import com.tencent.xfcg.biz.util.system.PermissionRequestManager
import com.tencent.xfcg.biz.util.ui.CGCommonDialog
import com.tencent.xfcg.biz.util.ui.ConfirmExitGameDialog
import com.tencent.xfcg.biz.util.ui.UIHelper
import com.tencent.xfcg.loader.api.XfCgHostBehavior
import com.tencent.xfcg.loader.api.XfCgHostBehaviorProxy
import com.tencent.xfcg.loader.api.XfCgPlayType

/**
 * Params is read once in onCreate, so onCreateView, onViewCreated and the click handlers all
 * depend on onCreate having run first.
 */
class LoginFragment : BaseFragment() {

    /**
     * Login configuration for one game, passed through the fragment arguments as a Parcelable.
     * loginAccountType selects the offered channels: 0 offers both, 1 offers QQ only, 2 offers
     * WeChat only, and the default 3 offers neither.
     */
    data class Params(
        val gameName: String?,
        val gameIcon: String?,
        val qqAppId: String?,
        val wxAppId: String?,
        val gameQQAppId: String?,
        val gameWXAppId: String?,
        val loginAccountType: Int = 3,
        val loginSdkType: Int,
        val gameId: Long,
        val backgroundImg: String?
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The write order must match the read order in createFromParcel exactly, because Parcel
         * fields carry no names; adding or reordering a field means changing both methods.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(this.gameName)
            parcel.writeString(this.gameIcon)
            parcel.writeString(this.qqAppId)
            parcel.writeString(this.wxAppId)
            parcel.writeString(this.gameQQAppId)
            parcel.writeString(this.gameWXAppId)
            parcel.writeInt(this.loginAccountType)
            parcel.writeInt(this.loginSdkType)
            parcel.writeLong(this.gameId)
            parcel.writeString(this.backgroundImg)
        }

        /**
         * Combines every field with the usual multiply-by-31 scheme, so two Params with equal
         * fields hash the same.
         */
        override fun hashCode(): Int {
            var result = gameName?.hashCode() ?: 0
            result = 31 * result + (gameIcon?.hashCode() ?: 0)
            result = 31 * result + (qqAppId?.hashCode() ?: 0)
            result = 31 * result + (wxAppId?.hashCode() ?: 0)
            result = 31 * result + (gameQQAppId?.hashCode() ?: 0)
            result = 31 * result + (gameWXAppId?.hashCode() ?: 0)
            result = 31 * result + loginAccountType
            result = 31 * result + loginSdkType
            result = 31 * result + gameId.hashCode()
            // Kotlin's Any?.hashCode() gives 0 for a null backgroundImg, like the ?: 0 fallbacks
            // above.
            result = 31 * result + backgroundImg.hashCode()
            return result
        }

        /**
         * Android finds a Parcelable's creator through a static field named CREATOR, and naming
         * the companion object CREATOR produces that field.
         */
        companion object CREATOR : Parcelable.Creator<Params> {
            override fun createFromParcel(parcel: Parcel): Params {
                // Arguments are read positionally in the same order as writeToParcel.
                // loginAccountType is read explicitly, so its default of 3 never applies to an
                // unparcelled value.
                return Params(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Params?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Scoped to the host activity, so this fragment shares the instance and its login state with
     * the activity and any other fragment using activityViewModels().
     */
    internal val sharedViewModel: CGViewModel by activityViewModels()

    /**
     * Stays null if the fragment was created without arguments; then both isSupport checks return
     * false and both login buttons are disabled.
     */
    private var params: Params? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The key must match the one used in newInstance.
            params = it.getParcelable("arg.params")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_login, container, false)
        // A missing Params or game name shows an empty title instead of failing.
        view.findViewById<TextView>(R.id.id_tv_game_name)?.text = params?.gameName ?: ""
        UIHelper.setImageUrl(
            this,
            view.findViewById(R.id.id_iv_game_icon),
            this.params?.gameIcon ?: ""
        )
        // Each button's enabled state follows the support checks, which are derived from
        // loginAccountType.
        view.findViewById<ViewGroup>(R.id.id_btn_cg_login_wx).isEnabled = isSupportWXLogin()
        view.findViewById<ViewGroup>(R.id.id_btn_cg_login_qq).isEnabled = isSupportQQLogin()
        // The "not supported" hint is shown only when its channel is unavailable. For example,
        // loginAccountType 1 hides the QQ hint and shows the WeChat hint.
        if (isSupportWXLogin())
            view.findViewById<View>(R.id.id_tv_cg_login_wx_not).visibility = View.GONE
        else
            view.findViewById<View>(R.id.id_tv_cg_login_wx_not).visibility = View.VISIBLE
        if (isSupportQQLogin())
            view.findViewById<View>(R.id.id_tv_cg_login_qq_not).visibility = View.GONE
        else
            view.findViewById<View>(R.id.id_tv_cg_login_qq_not).visibility = View.VISIBLE

        // Each click handler disables its own button. onActivityResult re-enables the buttons once
        // the auth result arrives.
        view.findViewById<ViewGroup>(R.id.id_btn_cg_login_wx)?.setOnClickListener(this::onWXLogin)
        view.findViewById<ViewGroup>(R.id.id_btn_cg_login_qq).setOnClickListener(this::onQQLogin)

        // The exit dialog is shown only when the view model already holds a game detail and the
        // fragment is still attached to an activity; otherwise the click does nothing.
        view.findViewById<View>(R.id.btn_exit).setOnClickListener {
            val gameDetail = sharedViewModel.getGameDetail() ?: return@setOnClickListener
            activity?.let { activity ->
                var dialog: ConfirmExitGameDialog? = null
                dialog = ConfirmExitGameDialog(
                    activity,
                    gameDetail.gameId,
                    gameDetail.gameName,
                    gameDetail.gameIcon
                ).apply {
                    listener = (object : ConfirmExitGameDialog.OnClickListener {
                        override fun onShortCutClick(
                            dialog: DialogInterface,
                            gameId: Long,
                            gameName: String,
                            gameIcon: String,
                            @XfCgPlayType playType: Int
                        ) {
                            dialog.dismiss()
                            PlayActivity.userLeaveHintGap(1, -1L)

                            // Adds a desktop shortcut for the game through the host behavior. The
                            // follow-up dialog then lets the user open the shortcut permission
                            // settings or view the shortcut guide.
                            XfCgHostBehaviorProxy.get().addShortcut(
                                gameId,
                                gameName,
                                gameIcon,
                                playType,
                                "37"
                            )

                            CGCommonDialog.Builder(this@LoginFragment)
                                .setLabel(getString(R.string.title_add_shortcut_desktop))
                                .setContent(getString(R.string.content_hint_add_shortcut_desktop))
                                .setMainButton(getString(R.string.label_open_settings)) { mainDialog, _ ->
                                    mainDialog.dismiss()
                                    // Each button of the follow-up dialog sends its own tracking
                                    // event with the game id and name before acting.
                                    TrackBuilder("game_desktop_settings", "1")
                                        .eventArg("page_source", "3")
                                        .eventArg("game_id", gameId.toString())
                                        .eventArg("extra_info", gameName)
                                        .track()
                                    // The cast assumes the hosting activity is a ShadowActivity.
                                    PermissionRequestManager.openShortcutPermissionSettings(
                                        activity as ShadowActivity
                                    )
                                }
                                .setSubButton(getString(R.string.label_know_operation)) { subDialog, _ ->
                                    subDialog.dismiss()
                                    TrackBuilder("game_desktop_authority", "1")
                                        .eventArg("page_source", "3")
                                        .eventArg("game_id", gameId.toString())
                                        .eventArg("extra_info", gameName)
                                        .track()
                                    // Navigates to the shortcut page URL built by RouterManager,
                                    // using this fragment as the origin.
                                    XfCgHostBehaviorProxy.get().navigate(
                                        XfCgHostBehavior.Navigator(
                                            this@LoginFragment,
                                            RouterManager.buildShortcutUrl()
                                        )
                                    )
                                }
                                .build()
                                .show()
                        }

                        // Releases the device held by the view model before finishing, so leaving
                        // from this screen also ends the session.
                        override fun onExitClick(dialog: DialogInterface) {
                            dialog.dismiss()
                            sharedViewModel.releaseDevice()
                            activity.finish()
                        }
                    })
                }
                dialog.show()
            }
        }
        return view
    }

    /**
     * Handles results for request code 234, which both the QQ and WeChat auth flows use.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A non-null result Intent means the auth flow returned data. The buttons are re-enabled
        // from the support checks, because the click handlers disabled them.
        if (requestCode == 234 && data != null) {
            view?.findViewById<ViewGroup>(R.id.id_btn_cg_login_wx)?.isEnabled = isSupportWXLogin()
            view?.findViewById<ViewGroup>(R.id.id_btn_cg_login_qq)?.isEnabled = isSupportQQLogin()

            // The view model is called only when a result bundle can be extracted; otherwise the
            // buttons are re-enabled and nothing else happens.
            val authResultBundle = GUBizAuthHelper.getBizAuthResultBundle(data)
            if (authResultBundle != null) {
                // A missing loginSdkType is passed as 0, and the game-level app ids may be null.
                sharedViewModel.loginOutsideZennoRio(
                    params?.loginSdkType ?: 0,
                    params?.gameQQAppId,
                    params?.gameWXAppId,
                    authResultBundle
                )
            }
        } else if (requestCode == 234) {
            // No result data counts as a failed login: the buttons are re-enabled and a failure is
            // reported to Apm, with game id 0 if Params is missing.
            view?.findViewById<ViewGroup>(R.id.id_btn_cg_login_wx)?.isEnabled = isSupportWXLogin()
            view?.findViewById<ViewGroup>(R.id.id_btn_cg_login_qq)?.isEnabled = isSupportQQLogin()
            Apm.get().reportActionZennoRioLoginResult(params?.gameId ?: 0L, false)
        }
    }

    /**
     * Starts only the first step of QQ login. The auth flow itself is started by the observer
     * registered in onViewCreated once the code arrives. A missing qqAppId is sent as an empty
     * string.
     */
    private fun onQQLogin(v: View) {
        v.isEnabled = false
        sharedViewModel.getQQLoginCode(params?.qqAppId ?: "", false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // The QQ auth flow is started only when the pair's first value is false. The second value
        // is passed on as the game QQ proxy token.
        sharedViewModel.onQQLoginCodeGet(this) {
            if (!it.first) {
                var sdkType = 2
                // Maps loginSdkType to the auth platform type. For example, loginSdkType 3 gives
                // platform type 1, and any other value, including a null Params, gives 2.
                // onWXLogin uses the same mapping.
                if (params?.loginSdkType == 3) {
                    sdkType = 1
                }
                // Auth channel type 2 is used for QQ and 1 for WeChat. Bundle results are
                // requested so that onActivityResult can read them with getBizAuthResultBundle.
                GUBizAuthBuilder(this)
                    .setQQAppId(params?.qqAppId)
                    .setAuthChannelType(2)
                    .setAuthPlatformType(sdkType)
                    .setGameQQProxyToken(it.second)
                    .setGameQQAppId(params?.gameQQAppId)
                    .setIsBundleResult(true)
                    .start(234)
            }
        }

        // The background is set up only when provideContext() returns a context.
        provideContext()?.let { ctx ->
            val isPort =
                resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
            // The default background image matches the orientation: portrait uses the port image
            // and any other orientation uses the land image.
            val defaultIcon =
                if (isPort) R.mipmap.bg_cloud_game_default_loading_port else R.mipmap.bg_cloud_game_default_loading_land
            this.VH().setImageResource(R.id.bg_img, defaultIcon)
            // The shadow's gone state follows whether backgroundImg is non-empty. For example, a
            // null URL gives length 0 and therefore false.
            this.VH().setGone(
                R.id.bg_img_shadow,
                (this.params?.backgroundImg?.length ?: 0) > 0
            )
            // Only a non-empty URL reaches Glide here.
            this.params?.backgroundImg?.takeIf { it.isNotEmpty() }?.let {
                // Glide loads the remote image into the same view that holds the default image, so
                // the default stays visible until the load finishes.
                Glide.with(ctx).load(it).into(this.VH().getView(R.id.bg_img) as ImageView)
            }
        }
    }

    /**
     * For example, loginAccountType 0 enables both QQ and WeChat, 1 enables only QQ, 2 enables
     * only WeChat, and 3 or a null Params enables neither.
     */
    private fun isSupportQQLogin() = params?.loginAccountType == 1 || params?.loginAccountType == 0
    private fun isSupportWXLogin() = params?.loginAccountType == 2 || params?.loginAccountType == 0


    /**
     * WeChat login starts the auth flow immediately, with no code step. The callback class name
     * comes from XfCgAuthInfo.
     */
    private fun onWXLogin(v: View) {
        v.isEnabled = false
        var sdkType = 2
        if (params?.loginSdkType == 3) {
            sdkType = 1
        }
        GUBizAuthBuilder(this)
            .setWxAppId(params?.wxAppId)
            .setAuthChannelType(1)
            .setAuthPlatformType(sdkType)
            .setGameWxAppId(params?.gameWXAppId)
            .setWxCallbackClassName(XfCgAuthInfo.wxCallbackClass)
            .setIsBundleResult(true)
            .start(234)
    }


    companion object {
        @JvmStatic
        fun newInstance(params: Params) = LoginFragment().apply {
            arguments = Bundle().apply {
                putParcelable("arg.params", params)
            }
        }
    }
}

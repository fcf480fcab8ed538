/*
 * Asks a logged-in user to choose which of five personal records others may see, then sends the
 * choices to the server. show() checks login and a stored flag for each account and Location. It
 * then fetches the user's base info and, for users registered at or after a configured timestamp,
 * the current privacy settings. The dialog appears only if some record is already visible. Once
 * the check returns a result, the flag is stored whether or not the dialog shows. The "select all"
 * switch and the five item switches keep each other in sync, and dismissal notifies
 * completeListener and drops pending requests.
 */
package com.tencent.mirora.home.usercenter.setting

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.mirora.R
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.interfaze.comm.EmptyRespSubscriber
import com.tencent.gamermm.interfaze.comm.ResponseConvert
import com.tencent.gamermm.ui.widget.dialog.SafeDialog
import app.api.GamerApi
import app.game.model.PersonalRecordSettings
import app.game.model.UserInfoAccessor
import app.privacy.auth.BatchPrivacyReq
import app.core.AppConfig
import gamer.common.util.ErrorHandlingSubscriber
import gamer.common.util.EventTracker
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class PrivacyAuthorizationDialog @JvmOverloads constructor(
        context: Context,
        private val location: Location,
        private val gameId: Long,
        private val gameMatrixId: String? = null,
) : SafeDialog(context), CompoundButton.OnCheckedChangeListener {

    /**
     * Called when the flow ends: either show() decides not to display the dialog, or the shown
     * dialog is dismissed.
     */
    var completeListener: CompleteListener? = null

    /**
     * Holds the check request started by show(); it is cleared on dismiss, so a response arriving
     * after dismissal is dropped.
     */
    private val subscriptions: CompositeSubscription = CompositeSubscription()

    /**
     * The order here sets the order of items in the request built by buildAuthRequest.
     */
    private val selectedIds = arrayListOf(
            R.id.check_attend,
            R.id.check_fans,
            R.id.check_comment,
            R.id.check_played,
            R.id.check_appointment)

    private fun onCloseClick(v: View) {
        cancel()
    }

    /**
     * dismiss() runs the completion callback before the request is sent. submitAuth's subscription
     * is not added to subscriptions, so clearing them on dismiss does not cancel it. Reports
     * action 1, with extra_info "0" when "select all" is on.
     */
    private fun onMainButtonClick(v: View) {
        dismiss()
        submitAuth()
        reportClick(1, if (viewHolder.getView<CompoundButton>(R.id.auth_all).isChecked) "0" else null)
    }

    /**
     * Declines without sending anything and reports action 0.
     */
    private fun onSubButtonClick(v: View) {
        dismiss()
        reportClick(0, if (viewHolder.getView<CompoundButton>(R.id.auth_all).isChecked) "0" else null)
    }

    /**
     * Runs the caller's listener first, then completion, then unsubscribes any pending check.
     */
    private fun onDismissInternal(listener: DialogInterface.OnDismissListener?, di: DialogInterface) {
        listener?.onDismiss(di)
        completeListener?.onComplete()
        subscriptions.clear()
    }

    /**
     * Every listener, including null, is wrapped, so completion and cleanup run on any dismissal,
     * cancel() included.
     */
    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        super.setOnDismissListener { onDismissInternal(listener, it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_app_common_privacy_authorization)

        val itemDivider = GradientDrawable().also {
            it.setColor(ContextCompat.getColor(context, R.color.gu_skin_color_211))
            it.setSize(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.DP2PX(0.5f))
        }

        viewHolder.setDividerStyle(R.id.privacy_setting_area, itemDivider, DisplayUtil.DP2PX(22.0f))
                .setOnClickListener(R.id.close_btn, this::onCloseClick)
                .setOnClickListener(R.id.main_button, this::onMainButtonClick)
                .setOnClickListener(R.id.sub_button, this::onSubButtonClick)
                .setOnCheckedChangeListener(R.id.auth_all, this)

        // Passing null installs the wrapper with no outer listener, so completeListener fires even
        // if the caller never sets one.
        setOnDismissListener(null) // 重置OnDismissListener
        // Only the close, main and sub buttons can end the dialog; onCloseClick calls cancel(),
        // which also dismisses it.
        setCanceledOnTouchOutside(false)

        selectedIds.forEach {
            viewHolder.setOnCheckedChangeListener(it, this)
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (buttonView?.id) {
            R.id.auth_all -> {
                // Each listener is detached while setting, so the change made in code does not
                // call back in and recompute "select all" in the middle of the loop.
                arrayListOf(R.id.check_attend, R.id.check_fans, R.id.check_comment, R.id.check_played, R.id.check_appointment).forEach { id ->
                    viewHolder.setOnCheckedChangeListener(id, null).setChecked(id, isChecked).setOnCheckedChangeListener(id, this)
                }
            }
            R.id.check_attend, R.id.check_fans, R.id.check_comment, R.id.check_played, R.id.check_appointment -> {
                // "Select all" is on only when this switch was checked and all five are now
                // checked. For example, checking the fifth while four are on gives true, and
                // unchecking any one gives false.
                val allChecked = isChecked && selectedIds.all {
                    this.viewHolder.getView<CompoundButton>(it).isChecked
                }
                // Detaching prevents the auth_all branch from running, which would otherwise
                // uncheck every item when one item is unchecked.
                viewHolder.setOnCheckedChangeListener(R.id.auth_all, null).setChecked(R.id.auth_all, allChecked).setOnCheckedChangeListener(R.id.auth_all, this)
            }
        }
    }

    /**
     * The item code comes from the switch (check_attend falls to 0), and the value is 0 when
     * checked and 2 when not. With only check_fans off, the items are
     * (0,0),(1,2),(2,0),(3,0),(4,0).
     */
    private fun buildAuthRequest(): BatchPrivacyReq {
        return BatchPrivacyReq(selectedIds.map { id ->
            viewHolder.getView<CompoundButton>(id).isChecked.let { isChecked ->
                BatchPrivacyReq.PrivacyItem(
                        when (id) {
                            R.id.check_appointment -> 4
                            R.id.check_comment -> 2
                            R.id.check_fans -> 1
                            R.id.check_played -> 3
                            else -> 0
                        },
                        if (isChecked) 0 else 2)
            }
        })
    }

    /**
     * Runs on the io scheduler and ignores the response body.
     */
    private fun submitAuth() {
        GamerApi.getInstance().newReq().setPrivacyList(buildAuthRequest())
                .map(ResponseConvert())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(EmptyRespSubscriber())
    }

    override fun show() {
        val authProvider = GamerProvider.provideAuth()
        if (!authProvider.isAlreadyLogin) {
            GULog.i(TAG, "未登录，不触发隐私设置弹窗")
            completeListener?.onComplete()
            return
        }

        val storage = GamerProvider.provideStorage()
        val accountId = authProvider.accountId
        // The key depends on the Location; for RecentPlay it is
        // "PrivacyAuthorization.RecentPlay.accessed". Once it is set, later calls only signal
        // completion.
        if (storage.getBooleanStorage(accountId, location.flagKey, false)) {
            GULog.i(TAG, "${accountId}已经触发过隐私弹窗的标志位: ${location.flagKey}")
            completeListener?.onComplete()
            return
        }

        subscriptions.add(
                GamerApi.getInstance().newReq().getUserBaseInfo()
                        .subscribeOn(Schedulers.io())
                        .map(ResponseConvert())
                        .flatMap { checkShouldShow(it) }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : ErrorHandlingSubscriber<Boolean>() {
                            // No flag is stored on error, so the next show() checks again.
                            override fun onError(e: Throwable?) {
                                super.onError(e)
                                completeListener?.onComplete()
                            }

                            override fun onNext(shouldShow: Boolean?) {
                                if (shouldShow == true) {
                                    // Calls SafeDialog's show() directly, so this gating logic
                                    // does not run a second time.
                                    super@PrivacyAuthorizationDialog.show()

                                    EventTracker("mine_ConsealSwitch_show", "2")
                                            .addParam("game_id", gameId.toString())
                                            .addParam("gm_game_id", if (gameMatrixId == null) "" else gameMatrixId)
                                            .track()
                                    storage.putStorage(accountId, location.flagKey, true)
                                } else {
                                    completeListener?.onComplete()

                                    storage.putStorage(accountId, location.flagKey, true)
                                }
                            }
                        })
        )
    }

    /**
     * page_source is the enum ordinal (RecentPlay 0, AttentGame 1, AppointGame 2), so reordering
     * Location changes the reported values.
     */
    private fun reportClick(type: Int, extraInfo: String?) {
        EventTracker("mine_ConsealSwitch_click", "1")
                .addParam("action", type.toString())
                .addParam("page_source", location.ordinal.toString())
                .run {
                    if (extraInfo != null)
                        addParam("extra_info", extraInfo)
                    else
                        this
                }.track()
    }

    interface CompleteListener {
        fun onComplete()
    }

    enum class Location {
        RecentPlay, // 用户中心-最近玩过
        AttentGame, // 用户中心-关注游戏
        AppointGame,
        ;

        /**
         * The key is built from the enum name, so renaming a constant stops it from matching flags
         * already stored.
         */
        val flagKey: String get() = "PrivacyAuthorization.$name.accessed"
    }

    companion object {

        private const val TAG = "PrivacyAuthorizationDialog"

        private fun checkShouldShow(userInfo: UserInfoAccessor?): Observable<Boolean> {
            // Missing user info counts as "don't show", and show() still stores the flag for it.
            val user = userInfo?.user ?: return Observable.just(false)

            GULog.i(TAG, "新用户注册时间: ${user.baseInfo?.registerTimeStamp}")

            // A missing registration time counts as 0, so such a user is not shown the dialog
            // unless the threshold is 0 or lower.
            return if ((user.baseInfo?.registerTimeStamp ?: 0L) >= AppConfig.getGlobalConstantValue().dtNewRegisterTimestamp) {
                // 只有是新用户才触发显示”隐私设置弹窗“的逻辑
                GULog.i(TAG, "该用户是在${AppConfig.getGlobalConstantValue().dtNewRegisterTimestamp}后注册的,弹出隐私权限设置弹窗")
                // The dialog is shown only if the server reports at least one record as visible.
                GamerApi.getInstance().newReq().getPrivacyAllSet().map(ResponseConvert()).map { extractResult(it) }
            } else {
                GULog.i(TAG, "该用户是在${AppConfig.getGlobalConstantValue().dtNewRegisterTimestamp}前注册的，不弹出隐私权限设置弹窗")
                Observable.just(false)
            }
        }

        private fun extractResult(l: PersonalRecordSettings): Boolean {
            return l.hasAnyRecordVisible()
        }
    }

}

/*
 * Gets login codes from the backend with RxJava and reports them through LiveData. login reuses a
 * code cached in CGBizDataRepo, or else requests one and passes it to userChange. getLoginCode
 * requests a clientage token for the given app ids and posts it to a stream that can only be
 * observed through onQQLoginCodeGet. x86AutoLogin always requests a new code and returns it
 * through a callback. All requests run on the io scheduler and deliver results on the main thread.
 */
package com.tencent.xfcg.biz.usecase

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.tencent.xfcg.biz.api.ApiService
import com.tencent.xfcg.biz.util.CGBizDataRepo
import com.tencent.xfcg.biz.util.lifecycle.SafeLiveData
import com.tencent.xfcg.biz.util.model.LoginCode
import com.tencent.xfcg.biz.util.model.QQLoginToken
import com.tencent.xfcg.biz.util.network.CommonRespSubscriber
import com.tencent.xfcg.biz.util.network.ResponseConvert
import com.tencent.xfcg.biz.util.ui.UIHelper
import com.tencent.xfcg.core.util.CGLog
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

private const val TAG = "CGLoginGmCgBloc"

class CGLoginGmCgBloc {

    /**
     * The Triple is (came from cache, code, error). A cached code emits (true, code, null), a
     * network success emits (false, code, null) and a failure emits (false, null, error).
     */
    private val _loginCodeLiveData = SafeLiveData<Triple<Boolean, String?, Throwable?>>()
    val loginCodeLiveData: LiveData<Triple<Boolean, String?, Throwable?>> = _loginCodeLiveData

    private val _qqloginCodeLiveData = SafeLiveData<Pair<Boolean, String?>>()

    fun login() {
        val loginCode = CGBizDataRepo.loginCode
        if (loginCode != null) {
            CGLog.i(TAG, "loginCode已有缓存, 直接使用")
            _loginCodeLiveData.setValue(Triple(true, loginCode, null))
        } else {
            CGLog.i(TAG, "loginCode无缓存")
            ApiService.req()
                .getLoginCode()
                .map(ResponseConvert())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CommonRespSubscriber<LoginCode>() {

                    override fun onNext(loginCode: LoginCode?) {
                        // The code, which may be null, goes to CGBizDataRepo.userChange before
                        // observers are notified.
                        CGBizDataRepo.userChange(loginCode?.szCode)
                        _loginCodeLiveData.setValue(
                            Triple(
                                false,
                                loginCode?.szCode,
                                null
                            )
                        )
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        _loginCodeLiveData.setValue(
                            Triple(
                                false,
                                null,
                                e
                            )
                        )
                    }
                })
        }
    }

    /**
     * The inside flag is not sent with the request. It comes back paired with the token so the
     * observer knows which login path asked. On failure only a toast is shown and the stream gets
     * no value.
     */
    fun getLoginCode(appId: String = "", gameAppId: String = "",inside:Boolean){
        ApiService.req()
            .getClientageToken(appId,gameAppId)
            .map(ResponseConvert())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonRespSubscriber<QQLoginToken>() {

                override fun onNext(t: QQLoginToken?) {
                    // The token is null when any level of the response is missing.
                    val resultToken = t?.app_get_clientage_token?.token
                    _qqloginCodeLiveData.postValue(Pair(inside,resultToken))
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    UIHelper.showSystemToast("获取登录code失败")
                }
            })
    }

    /**
     * Ignores any cached code and changes neither CGBizDataRepo nor the LiveData streams. Errors
     * never reach the callback, so the caller gets no call on failure.
     */
    fun x86AutoLogin(codeBackFunc:(String?)->Unit){
            ApiService.req()
                .getLoginCode()
                .map(ResponseConvert())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CommonRespSubscriber<LoginCode>() {

                    override fun onNext(t: LoginCode?) {
                        codeBackFunc?.invoke(t?.szCode)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
    }

    /**
     * Observation is tied to the owner's lifecycle and is the only way to receive getLoginCode
     * results.
     */
    fun onQQLoginCodeGet(owner: LifecycleOwner, observer: Observer<Pair<Boolean,String?>>) {
        _qqloginCodeLiveData.observe(owner, observer)
    }

}

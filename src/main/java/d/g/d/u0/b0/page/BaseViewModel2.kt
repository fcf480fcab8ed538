/*
 * Base view model that holds a page-state LiveData, which pages observe, and a
 * CompositeSubscription that collects request subscriptions until onCleared clears them.
 */
package d.g.d.u0.b0.page

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.GamerApi
import com.tencent.gamermm.ui.page.PageState
import rx.Subscription
import rx.subscriptions.CompositeSubscription

/**
 * 带页面状态和订阅管理的基础 ViewModel
 */
open class BaseViewModel2 : ViewModel() {
    open var pageStateViewModel = MutableLiveData<PageState>()
    fun queryModel() = GamerApi.getInstance()
    fun req() = queryModel().newReq()

    /**
     * This sets the value synchronously, so it must be called on the main thread. The other state
     * setters post their value and can be called from any thread.
     */
    open fun showLoading() {
        pageStateViewModel.value = PageState.Loading
    }

    /**
     * 正常
     */
    fun showNormal() {
        pageStateViewModel.postValue(PageState.Normal)
    }

    /**
     * 错误
     */
    fun showError() {
       pageStateViewModel.postValue(PageState.NetworkError)
    }

    open fun showEmpty() {
        pageStateViewModel.postValue(PageState.Empty)
    }

    private val mSubscription: CompositeSubscription = CompositeSubscription()

    open fun addSubscription(subs: Subscription?) {
        mSubscription.add(subs)
    }

    open fun getCompSubscription(): CompositeSubscription? {
        return mSubscription
    }

    override fun onCleared() {
        super.onCleared()
        unsubscribe()
    }

    /**
     * clear unsubscribes every held subscription but leaves the composite usable, so later
     * addSubscription calls still take effect.
     */
    open fun unsubscribe() {
        mSubscription.clear()
    }
}

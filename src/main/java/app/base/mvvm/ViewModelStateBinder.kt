/*
 * Connects a view model's page-state LiveData to a PageStateManager. observePageState subscribes
 * for the owner's lifecycle, and each emitted state passes through applyPageState. applyPageState
 * forwards the four known states and ignores null or any other value.
 */
package app.base.mvvm

import androidx.lifecycle.LifecycleOwner
import app.pagestate.PageStateManager
import d.g.d.u0.b0.page.BaseViewModel2
import com.tencent.gamermm.ui.page.PageState

class ViewModelStateBinder(
    /** 页面 ViewModel，持有 pageStateViewModel */
    private val viewModel: BaseViewModel2
) {

    /**
     * 把 ViewModel 的 pageStateViewModel.observe 与 PageStateManager 绑定
     */
    fun observePageState(pageStateManager: PageStateManager, owner: LifecycleOwner) {
        // The observer follows the owner's lifecycle, so updates stop once the owner is destroyed.
        viewModel.pageStateViewModel.observe(owner) { state ->
            applyPageState(pageStateManager, state)
        }
    }

    companion object {
        /**
         * 定义状态映射
         */
        fun applyPageState(pageStateManager: PageStateManager, state: PageState?) {
            when (state) {
                PageState.Normal -> pageStateManager.switchState(PageState.Normal)
                PageState.NetworkError -> pageStateManager.switchState(PageState.NetworkError)
                PageState.Empty -> pageStateManager.switchState(PageState.Empty)
                PageState.Loading -> pageStateManager.switchState(PageState.Loading)
                else -> {}
            }
        }
    }
}

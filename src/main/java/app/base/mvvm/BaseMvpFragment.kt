/*
 * Base fragment that creates its view model from the first generic type argument of the concrete
 * subclass and mirrors that model's page-state LiveData onto the page state manager. It also keeps
 * a position requested through markMovePosition. On the next onPageVisible it hands that position
 * to subPageMoveTo once and then resets it to -1. Any further positions are left in otherPage for
 * subclasses.
 */
package app.base.mvvm

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import ui.page.base.BasePageFragment2
import d.g.d.u0.b0.page.BaseViewModel2
import com.tencent.gamermm.ui.page.PageState
import java.lang.reflect.ParameterizedType

@Suppress("UNCHECKED_CAST")
abstract class BaseMvpFragment<T : BaseViewModel2> : BasePageFragment2() {
    lateinit var viewModel: T
    /**
     * A value of -1 means no move is pending, so onPageVisible does nothing.
     */
    private var appointPosition = -1
    var otherPage = intArrayOf()

    /**
     * 按类的泛型参数创建 ViewModel，并把它的页面状态同步到 PageStateManager
     */
    override fun connectMVP() {
        super.connectMVP()
        // This needs the concrete class to extend BaseMvpFragment directly with a fixed type, e.g.
        // class X : BaseMvpFragment<Vm>(). With a non-generic intermediate class, or one that
        // passes a type variable, the casts fail.
        val type: ParameterizedType = javaClass.genericSuperclass as ParameterizedType
        var v = ViewModelProvider(this).get(type.actualTypeArguments.getOrNull(0) as Class<T>)
        v.pageStateViewModel.observe(this, Observer<PageState> { state ->
            when (state) {
                PageState.NetworkError -> providePageStateManager().switchState(PageState.NetworkError)
                PageState.Empty -> providePageStateManager().switchState(PageState.Empty)
                PageState.Normal -> providePageStateManager().switchState(PageState.Normal)
                PageState.Loading -> providePageStateManager().switchState(PageState.Loading)
                else -> {}
            }
        })
        viewModel = v
    }

    open fun markMovePosition(vararg positions: Int) {
        if (positions.size > 0) {
            appointPosition = positions[0]
            // Example: markMovePosition(2, 5, 7) sets appointPosition to 2 and otherPage to [5,
            // 7]. With a single argument, otherPage keeps its earlier value, and with none,
            // nothing changes.
            if (positions.size > 1) {
                val indexArray = IntArray(positions.size - 1)
                for (i in 1 until positions.size) {
                    indexArray[i - 1] = positions[i]
                }
                otherPage = indexArray
            }
        }
    }

    open fun subPageMoveTo(index: Int) {}
    override fun onPageVisible() {
        super.onPageVisible()
        if (appointPosition != -1) {
            subPageMoveTo(appointPosition)
            appointPosition = -1
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Gives fragments one visibility model that merges shown/hidden changes, the user-visible hint and
 * resume/pause into onFragmentResume, onFragmentPause and onFragmentFirstVisible. Every source
 * goes through dispatchUserVisibleHint, which keeps currentVisibleState so that repeated signals
 * fire a callback only on a real change. A child cannot become visible while its parent
 * BaseFragment reports invisible, and a parent becoming invisible pushes invisibility to its shown
 * children. onViewCreated runs setupParam, setupContentView and connectMVP in that order, and VH
 * lazily wraps the view in a LiteViewHolder.
 */
package com.tencent.pioneer.lite.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.tencent.pioneer.lite.webview.LiteViewHolder

/**
 *
 * 说明: fragment 基础封装
 *
 */
abstract class BaseFragment : Fragment() {

    /**
     * Set in onActivityCreated. Until then setUserVisibleHint only records the hint and dispatches
     * nothing.
     */
    private var isViewCreated: Boolean = false
    /**
     * The last visibility delivered to subclasses. dispatchUserVisibleHint compares against it so
     * that each change fires one callback.
     */
    private var currentVisibleState: Boolean = false
    /**
     * Cleared after the first visible dispatch, so onFragmentFirstVisible fires once per instance.
     * While it is true, onResume skips dispatch and leaves the first show to onActivityCreated or
     * setUserVisibleHint.
     */
    private var mIsFirstVisible: Boolean = true
    private var mViewHolder: LiteViewHolder? = null
    private var mRootView: View? = null

    @LayoutRes
    abstract fun provideContentLayoutId(): Int

    /**
     * Built on the first call and cached. onViewCreated clears the cache, so a recreated view gets
     * a new holder. It uses mRootView when that is non-null, otherwise the fragment's current
     * view.
     */
    fun VH(): LiteViewHolder {
        if (mViewHolder == null) {
            mViewHolder = if (mRootView != null) LiteViewHolder.createFromView(mRootView) else LiteViewHolder.createFromView(view);
        }
        return mViewHolder!!;
    }


    /**
     * 参数初始化
     */
    abstract fun setupParam()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(provideContentLayoutId(), container, false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        dispatchUserVisibleHint(!hidden, "onHiddenChanged")
    }

    /**
     * The first point at which visibility is dispatched: a shown fragment whose hint is true
     * becomes visible here, and this counts as its first visibility.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isViewCreated = true
        if (!isHidden && userVisibleHint) {
            dispatchUserVisibleHint(true, "onActivityCreated")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewHolder = null;
        // setupParam precedes setupContentView, and connectMVP runs only after both.
        setupParam()
        setupContentView(view)
        connectMVP();
    }

    open fun isSupportVisible(): Boolean {
        return currentVisibleState;
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isViewCreated) {
            // Only changes against currentVisibleState are passed on. For example, a pager setting
            // true twice yields one onFragmentResume.
            if (isVisibleToUser && !currentVisibleState) {
                dispatchUserVisibleHint(true, "setUserVisibleHint true")
            } else if (!isVisibleToUser && currentVisibleState) {
                dispatchUserVisibleHint(false, "setUserVisibleHint false")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Example: returning from another activity to a shown, hinted fragment that was seen
        // before. onPause dispatched false, so here it turns true again.
        if ((!mIsFirstVisible) && !isHidden && !currentVisibleState && userVisibleHint) {
            dispatchUserVisibleHint(true, "onResume");
        }
    }

    override fun onPause() {
        super.onPause()
        // Only a visible, hinted fragment reports pause; hidden or off-page ones are already
        // invisible.
        if (currentVisibleState && userVisibleHint) {
            dispatchUserVisibleHint(false, "onPause");
        }
    }

    /**
     * 所有的fragment的hidden和show状态都会走这个回调，可以在回调里面处理一些
     * 显示和隐藏都要同时处理的逻辑，而不用区分两种状态，或者在两个方法里面写两处代码
     *
     * @param caller  哪里调用了此方法
     */
    open fun dispatchUserVisibleHint(visible: Boolean, caller: String) {
        // An invisible parent BaseFragment blocks becoming visible, while becoming invisible is
        // never blocked here.
        if (visible && isParentInvisible()) {
            return;
        }
        if (currentVisibleState == visible) {
            return;
        }
        // State is stored before the isAdded check. A fragment that is not added therefore records
        // visible without callbacks, and a later true is ignored as unchanged.
        currentVisibleState = visible
        if (visible) {
            if (!isAdded) {
                return;
            }
            if (mIsFirstVisible) {
                onFragmentFirstVisible();
                mIsFirstVisible = false;
            }
            onFragmentResume();
        } else {
            // Children go invisible before the parent's own onFragmentPause. Becoming visible does
            // not re-dispatch to children, which rely on their own triggers.
            dispatchChildVisibleState(false);
            onFragmentPause();

        }

    }


    /**
     * 将可见状态分发给可见的子Fragment
     */
    open fun dispatchChildVisibleState(visible: Boolean) {
        if (!isAdded) {
            return;
        }

        val childFragmentManager: FragmentManager = this.childFragmentManager;
        val fragments: List<Fragment> = childFragmentManager.getFragments()
        if (!fragments.isEmpty()) {
            for (child: Fragment in fragments) {
                // Only added, shown, hinted BaseFragment children are told, and each applies its
                // own change check, so an already invisible child fires nothing.
                if (child is BaseFragment && child.isAdded() && !child.isHidden() && child.userVisibleHint) {
                    child.dispatchUserVisibleHint(visible, "dispatchChildVisibleState $visible");
                }
            }
        }
    }

    /**
     * 如果父fragment已经不可见，那即使当前fragment hint=true，也应该分发不可见特性
     */
    open fun isParentInvisible(): Boolean {
        // Only a BaseFragment parent is consulted; a plain Fragment parent or no parent counts as
        // visible.
        val fragment: Fragment? = this.parentFragment;
        if (fragment is BaseFragment) {
            return !fragment.isSupportVisible();
        }
        return false;
    }

    /**
     * 类似于 Activity 的 onResume() ，当 Fragment 可见时将会调用的方法
     */
    open fun onFragmentResume() {
    }

    /**
     * 类似于 Activity 的 onPause() ，当 Fragment 不可见时将会调用的方法
     */
    open fun onFragmentPause() {
    }

    /**
     * Fragment 第一次可见的时候
     */
    open fun onFragmentFirstVisible() {
    }

    /**
     * MVP 连接方法
     */
    open fun connectMVP() {
    }

    /**
     * View视图初始化
     */
    abstract fun setupContentView(view: View)

}

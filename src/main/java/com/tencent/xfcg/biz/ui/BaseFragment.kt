/*
 * Base Fragment that logs each lifecycle step under one tag and runs initView, bindListener and
 * loadData once its view exists. Key and back events passed to it fall through to BaseActivity's
 * base ShadowActivity handling. The FragmentAgent methods route context, activity and activity
 * launches through the fragment. Picture-in-picture on user leave is turned off.
 */
package com.tencent.xfcg.biz.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.tencent.gamematrix.gubase.router.FragmentAgent
import com.tencent.shadow.core.runtime.ShadowActivity
import com.tencent.xfcg.biz.util.ui.ViewHolder
import com.tencent.xfcg.core.util.CGLog

/**
 * 生命周期
 */
private const val TAG_LIFECYCLE = "FragmentLifeCycle"

/**
 * Fragment 基类
 */
open class BaseFragment : Fragment(), FragmentAgent {

    private var mViewHolder: ViewHolder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CGLog.i(TAG_LIFECYCLE, "$this onCreate")
    }

    override fun onStart() {
        super.onStart()
        CGLog.i(TAG_LIFECYCLE, "$this onStart")
    }

    override fun onResume() {
        super.onResume()
        CGLog.i(TAG_LIFECYCLE, "$this onResume")
    }

    override fun onPause() {
        super.onPause()

        CGLog.i(TAG_LIFECYCLE, "$this onPause")
    }

    override fun onStop() {
        super.onStop()

        CGLog.i(TAG_LIFECYCLE, "$this onStop")
    }

    override fun onDestroy() {
        super.onDestroy()

        CGLog.i(TAG_LIFECYCLE, "$this onDestroy")
    }

    /**
     * Returns false when the fragment is not attached or the host is not a BaseActivity; otherwise
     * the activity's base key handling decides the result.
     */
    open fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        val activity = this.activity as? BaseActivity
        return activity?.onSuperKeyUp(keyCode, event) ?: false
    }

    open fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val activity = this.activity as? BaseActivity
        return activity?.onSuperKeyDown(keyCode, event) ?: false
    }

    /**
     * Does nothing when the host is not a BaseActivity.
     */
    open fun onBackPressed() {
        val activity = this.activity as? BaseActivity
        activity?.onSuperBackPressed()
    }

    override fun isEnablePipOnUserLeaveHint(): Boolean {
        return false
    }

    protected open fun bindListener() {

    }

    protected open fun initView(view: View) {

    }

    protected open fun loadData() {

    }

    /**
     * Wraps the current view; since mViewHolder is never set here, each call creates a new
     * ViewHolder.
     */
    fun VH(): ViewHolder {
        return mViewHolder ?: ViewHolder(view)
    }

    /**
     * The ViewModel is scoped to this fragment rather than its activity, so sibling fragments get
     * separate instances.
     */
    protected open fun <T : ViewModel> createViewModel(modelClass: Class<T>): T {
        return ViewModelProvider(this).get(modelClass)
    }

    /*
     * *********************  底座能力 ************************************
     * FragmentAgent 接口实现
     */

    override fun provideContext(): Context? {
        return activity
    }

    override fun provideActivity(): ShadowActivity? {
        // A host that is not a ShadowActivity causes a ClassCastException; a detached fragment
        // gives null.
        return activity as ShadowActivity?
    }

    override fun openActivity(intent: Intent?) {
        startActivity(intent)
    }

    override fun openActivity(intent: Intent?, options: Bundle?) {
        startActivity(intent, options)
    }

    override fun openActivityForResult(intent: Intent?, requestCode: Int) {
        startActivityForResult(intent, requestCode)
    }

    override fun openActivityForResult(intent: Intent?, requestCode: Int, options: Bundle?) {
        startActivityForResult(intent, requestCode, options)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Views are set up first so listeners can bind to them, and data loads last, once both are
        // ready.
        initView(view)
        bindListener()
        loadData()
    }
}

/*
 * Base DialogFragment whose subclasses supply only a layout id, which onCreateView inflates. It
 * adds a show method that survives state-loss errors and creates ViewModels per fragment. Its
 * FragmentAgent methods route context, activity and activity launches through the fragment's host.
 */
package com.tencent.xfcg.biz.ui

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.tencent.gamematrix.gubase.router.FragmentAgent
import com.tencent.shadow.core.runtime.ShadowActivity
import com.tencent.xfcg.biz.util.ui.ViewHolder

/**
 * DialogFragment 基类
 */
abstract class BaseDialogFragment : DialogFragment(), FragmentAgent {

    private var mViewHolder: ViewHolder? = null
    private var mDialogDismissListener: DialogDismissListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(provideContentLayoutId(), container, false)
    }

    protected abstract fun provideContentLayoutId(): Int

    /**
     * Wraps the fragment's current view; mViewHolder is not assigned in this class, so each call
     * builds a new ViewHolder.
     */
    fun VH(): ViewHolder {
        return mViewHolder ?: ViewHolder(view)
    }

    /**
     * 在 DialogFragment 中安全的 show 方法
     */
    override fun show(manager: FragmentManager, tag: String?) {
        // If the normal show throws, such as after the host has saved its state, the fragment is
        // added with commitAllowingStateLoss instead. A second failure is only printed.
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
            try {
                manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mDialogDismissListener?.onDismiss()
    }

    protected open fun <T : ViewModel> createViewModel(modelClass: Class<T>): T {
        // The provider is scoped to this fragment, so the ViewModel belongs to this fragment alone
        // and is kept across configuration changes.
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
        // Throws ClassCastException if the host activity exists but is not a ShadowActivity; a
        // null activity passes through as null.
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

    interface DialogDismissListener {
        fun onDismiss()
    }
}

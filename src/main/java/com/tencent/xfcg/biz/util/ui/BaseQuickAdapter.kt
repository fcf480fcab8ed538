/*
 * RecyclerView adapter with a single layout: every row inflates viewId, and binding is handed to
 * callBack with the position, the item and the holder's ViewHolder. The data is replaced wholesale
 * through setItemData.
 */
package com.tencent.xfcg.biz.util.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

open class BaseQuickAdapter<T>(
    var viewId: Int,
    var context: Context,
    var callBack: ((Int, T, ViewHolder) -> View?)
) : RecyclerView.Adapter<BasicViewHolder>() {
    var itemList = mutableListOf<T>()
    fun setItemData(list: List<T>) {
        itemList.clear()
        itemList.addAll(list)
        // The list is replaced, then the whole set is reported changed, so every visible row is
        // rebound; no per-item diff is made.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasicViewHolder {
        val inflate = LayoutInflater.from(context).inflate(viewId, parent, false)
        return BasicViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: BasicViewHolder, position: Int) {
        // The View returned by the callback is ignored.
        callBack.invoke(position, itemList[position], holder.viewHolder)
    }

    /**
     * The superclass sends payload binds to the two-argument onBindViewHolder, so partial updates
     * also run callBack in full.
     */
    override fun onBindViewHolder(holder: BasicViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
    }
}

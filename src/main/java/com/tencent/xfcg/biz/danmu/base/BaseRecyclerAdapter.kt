/*
 * Generic RecyclerView adapter whose row layouts and binding come from its constructor arguments.
 * A row's view type comes from its BaseViewData.getItemType(), its layout id is looked up in
 * typeMap, and binding passes the holder's ViewHolder, the item data, the position and the view
 * type to bindFunc.
 */
package com.tencent.xfcg.biz.danmu.base

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.xfcg.biz.util.ui.ViewHolder

open class BaseRecyclerAdapter<T>(var context: Context, var typeMap: Map<Int, Int>, var bindFunc: Function4<ViewHolder, T, Int, Int, Unit>) : RecyclerView.Adapter<BaseViewHolder>() {

    var dataList: MutableList<BaseViewData<T>> =
        ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflate = LayoutInflater.from(context).inflate(typeMap[viewType] ?: 0, parent, false)
        return BaseViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun getItemViewType(position: Int): Int {
        return dataList.get(position).getItemType()
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        bindFunc.invoke(holder.holder, dataList[position].data, position, getItemViewType(position))
    }

    /**
     * Refills the same list instance instead of replacing it, then redraws every row, since no
     * change ranges are computed.
     */
    fun setDataList1(list: List<BaseViewData<T>>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }


}

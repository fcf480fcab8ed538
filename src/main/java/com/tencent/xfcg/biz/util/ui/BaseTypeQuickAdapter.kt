/*
 * RecyclerView adapter with several layouts: each item's itemType serves as its view type, and the
 * BasicProvide in itemType whose getItemViewType() matches supplies the layout to inflate and
 * binds the item. The provider is found again by scanning the list on every create and every bind.
 */
package com.tencent.xfcg.biz.util.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tencent.xfcg.biz.bean.BaseMultiItem

open class BaseTypeQuickAdapter<T : BaseMultiItem>(
    var context: Context,
    var itemType: List<BasicProvide<T>>
) : RecyclerView.Adapter<BasicTypeViewHolder>() {
    var itemList = mutableListOf<T>()
    fun setItemData(list: List<T>) {
        itemList.clear()
        itemList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasicTypeViewHolder {
        val typeSet = mutableSetOf<BasicProvide<T>>()
        itemType.forEach { itemView ->
            if (itemView.getItemViewType() == viewType) {
                typeSet.add(itemView)
            }
        }
        // mutableSetOf keeps insertion order, so of several providers with the same type the first
        // in itemType wins; if none matches, [0] throws IndexOutOfBoundsException.
        val inflate = LayoutInflater.from(context).inflate(typeSet.toList()[0].layoutId, parent, false)
        return BasicTypeViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: BasicTypeViewHolder, position: Int) {
        // getItemViewType returns this same value, so the provider chosen here is the one whose
        // layout the holder was inflated with.
        val type = itemList[position].itemType

        val typeSet = mutableSetOf<BasicProvide<T>>()
        itemType.forEach { itemView ->
            if (itemView.getItemViewType() == type) {
                typeSet.add(itemView)
            }
        }
        typeSet.toList()[0].onBindViewHolder(holder.viewHolder, itemList[position], position)


    }

    override fun getItemViewType(position: Int): Int {
        return itemList[position].itemType
    }

    override fun getItemCount(): Int {
        return itemList.size
    }
}

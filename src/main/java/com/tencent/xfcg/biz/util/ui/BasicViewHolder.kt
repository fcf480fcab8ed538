/*
 * Pairs a RecyclerView row with the ViewHolder wrapper handed to callBack.
 */
package com.tencent.xfcg.biz.util.ui

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class BasicViewHolder(view : View) : RecyclerView.ViewHolder(view) {
    var viewHolder = ViewHolder(view)
}

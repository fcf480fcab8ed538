/*
 * Pairs a RecyclerView row with the ViewHolder wrapper passed to providers.
 */
package com.tencent.xfcg.biz.util.ui

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class BasicTypeViewHolder(view : View) : RecyclerView.ViewHolder(view) {
    var viewHolder = ViewHolder(view)
}

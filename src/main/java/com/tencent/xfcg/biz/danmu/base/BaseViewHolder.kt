/*
 * Wraps an inflated row view in a RecyclerView holder and builds a ViewHolder helper over that
 * same view for bind callbacks.
 */
package com.tencent.xfcg.biz.danmu.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tencent.xfcg.biz.util.ui.ViewHolder

class BaseViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
    var holder: ViewHolder = ViewHolder(view)
}

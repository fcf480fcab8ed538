/*
 * View holder that wraps its item view in a GamerViewHolder for binding code.
 */
package app.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.text.span.GamerViewHolder

class ItemViewHolder(private var view: View) : RecyclerView.ViewHolder(view) {
    val helper: GamerViewHolder = GamerViewHolder(view)
}

/*
 * Row holder that creates one GamerViewHolder helper for its view at construction, and binding
 * code works through that helper.
 */
package app.radar

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.text.span.GamerViewHolder

open class ItemViewHolder : RecyclerView.ViewHolder {
    private var view: View
    var helper: GamerViewHolder
        private set

    constructor(view: View) : super(view) {
        this.view = view
        helper = GamerViewHolder(view)
    }

}

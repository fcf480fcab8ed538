/*
 * Generic RecyclerView adapter. It inflates one layout per view type from typeMap and passes
 * binding to bindFunc with the helper, item data, position and view type.
 */
package app.recycler

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.text.span.GamerViewHolder

open class RecyclerAdapter<T>(private var context: Context, private var typeMap: Map<Int, Int>, private var bindFunc: (GamerViewHolder, T, Int, Int) -> Unit) :
    RecyclerView.Adapter<ItemViewHolder>() {
    var items: MutableList<ListItem<T>> = ArrayList()
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        bindFunc.invoke(holder.helper, items[position].data, position, getItemViewType(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // Every view type used in items needs a typeMap entry. A missing entry inflates resource
        // id 0, which is never a valid layout.
        val view = LayoutInflater.from(context).inflate(typeMap[viewType] ?: 0, parent, false)
        val vh = ItemViewHolder(view)
        return vh
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].itemType
    }
}

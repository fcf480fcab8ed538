/*
 * A generic RecyclerView adapter over ListItem rows, where each row's type picks a layout and a
 * caller-supplied function does the binding. Callers fill the list with addItems or setItems, and
 * each of these triggers a full notifyDataSetChanged. RecyclerView then asks getItemViewType for
 * the row's type, onCreateViewHolder inflates the layout mapped to that type, and onBindViewHolder
 * hands the row's helper, data, position and type to bindFunc.
 */
package app.radar

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.text.span.GamerViewHolder

open class MultiTypeAdapter<T> : RecyclerView.Adapter<ItemViewHolder> {
    var items: MutableList<ListItem<T>> = mutableListOf()
        private set

    /**
     * Maps a row type to the layout resource inflated for it.
     */
    private var typeMap: Map<Int, Int>

    private var context: Context
    private var bindFunc: (helper: GamerViewHolder, data: T?, position: Int, viewtype: Int) -> Unit

    constructor(context: Context, typeMap: Map<Int, Int>, bindFunc: (GamerViewHolder, T?, Int, Int) -> Unit) : super() {
        this.context = context
        this.typeMap = typeMap;
        this.bindFunc = bindFunc;

    }
    fun addItems(data: List<ListItem<T>>) {
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun setItems(data: List<ListItem<T>>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // The row's own type chooses the layout, so every type placed in items needs an entry in
        // typeMap.
        return items[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        val layout = typeMap.get(viewType)
        return ItemViewHolder(
            layoutInflater.inflate(layout ?: 0, parent, false)
        );
    }

    override fun getItemCount(): Int {
        return items.size;
    }


    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        bindFunc(holder.helper, items[position].data, position, getItemViewType(position))
    }

}

package app.ui.list2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.text.span.GamerViewHolder

/**
 * Pager adapter for a looping carousel: each page inflates layoutId and is filled by binder with
 * its item, holder and page index. With two or more items the pages repeat, so a position maps to
 * items[position % size].
 */
class CarouselAdapter<T>(
    private val layoutId: Int,
    private val binder: (T, GamerViewHolder, Int) -> Unit
) : PagerAdapter() {

    private val items = mutableListOf<T>()

    fun getItems(): List<T> = items

    fun setItems(data: List<T>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun getItem(position: Int): T? = if (items.isEmpty()) null else items[position % items.size]

    override fun getCount(): Int = if (items.size > 1) Int.MAX_VALUE else items.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context).inflate(layoutId, container, false)
        val index = position % items.size
        binder(items[index], GamerViewHolder(view), index)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getItemPosition(obj: Any): Int = POSITION_NONE
}

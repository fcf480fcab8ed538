package d.g.d.u0.b0.widget

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Item ids are positions counted on from firstId, which clearItems moves past the old ids, so
 * fragments of cleared items are not reused for the new ones.
 */
class VideoPagerAdapter<T>(fm: Fragment, creatFunc: (Int, T?) -> Fragment) : FragmentStateAdapter(fm) {

    private var fragmentFactory = creatFunc;

    val items = mutableListOf<T?>()

    private var firstId = 0L

    // An id counts as contained when it is an index within the list and the item there is not 0.
    override fun containsItem(itemId: Long): Boolean {
        // An index outside the list, such as an id from before clearItems, is not contained.
        val index = itemId - firstId
        return index >= 0 && index < items.size && items[index.toInt()] != 0
    }

    override fun createFragment(position: Int): Fragment {
        // A position outside the list passes null to the factory.
        return fragmentFactory(position, items.getOrNull(position))
    }

    override fun getItemId(position: Int): Long {
        return firstId + position
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Items are appended, and their positions, and therefore their ids, follow the existing
     * entries.
     */
    fun addItems(mdata: List<T?>) {
        items.addAll(mdata)
    }

    /**
     * FragmentStateAdapter tags its fragments "f" plus the item id. The lookups by id and by raw
     * position are fallbacks. The result is null if none of them matches.
     */
    fun findFragment(position : Int, fm: FragmentManager) : Fragment? {
        val f = fm.findFragmentByTag("f${getItemId(position)}")
            ?: fm.findFragmentByTag("f$position")
            ?: fm.findFragmentById(getItemId(position).toInt())
            ?: fm.findFragmentById(position)
        return f
    }

    fun clearItems() {
        firstId += items.size
        items.clear()
    }
}

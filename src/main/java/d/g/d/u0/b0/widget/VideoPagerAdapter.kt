package d.g.d.u0.b0.widget

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Item ids equal positions, so a fragment is tied to its index rather than to the item at that
 * index.
 */
class VideoPagerAdapter<T>(fm: Fragment, creatFunc: (Int, T?) -> Fragment) : FragmentStateAdapter(fm) {

    private var fragmentFactory = creatFunc;

    val items = mutableListOf<T?>()

    // An id counts as contained unless the item at that index equals 0.
    override fun containsItem(itemId: Long): Boolean {
        // An index past the end gives null, which is not 0, so it still counts as contained.
        return items.getOrNull(itemId.toInt()) != 0
    }

    override fun createFragment(position: Int): Fragment {
        // A position outside the list passes null to the factory.
        return fragmentFactory(position, items.getOrNull(position))
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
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
        items.clear()
    }
}

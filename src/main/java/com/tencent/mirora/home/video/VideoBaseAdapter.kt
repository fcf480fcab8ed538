/*
 * Feeds a ViewPager2 from a mutable list, building each page through the creatFunc passed in. Page
 * ids come from the items' hash codes, so containsItem and getItemId must agree for fragments to
 * survive list changes.
 */
package com.tencent.mirora.home.video

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter

class VideoBaseAdapter<T>( fm: Fragment,
     var creatFunc:(position:Int,item:T?)->Fragment)
    : FragmentStateAdapter(fm) {
    // 保存数据列表

    var mlist: MutableList<T> = mutableListOf()
    override fun getItemCount(): Int {
        return mlist.size // 返回Fragment的项目数量
    }

     /**
      * initData and addData change only the list.
      */
     fun initData(){
         mlist.clear()
     }
     fun addData(mdata:List<T>){
         mlist.addAll(mdata)
     }
    override fun createFragment(position: Int): Fragment {
        // 根据位置返回对应的Fragment
        return creatFunc(position,mlist.getOrNull(position))
    }
    fun getFragmentAtIndex(index: Int,fm: FragmentManager): Fragment? {
        // Looks up the fragment by the "f"+itemId tag that FragmentStateAdapter uses, then falls
        // back to the index-based tag and to view ids.
        return fm.findFragmentByTag("f" + getItemId(index)) ?: fm.findFragmentByTag("f" + index) ?: fm.findFragmentById(
            getItemId(index).toInt()
        ) ?: fm.findFragmentById(index)
    }

    override fun getItemId(position: Int): Long {
        // Out-of-range positions and null items give 0, and items with equal hash codes share one
        // id.
        return mlist.getOrNull(position)?.hashCode()?.toLong() ?: 0L
    }
    override fun containsItem(itemId: Long): Boolean {
        return mlist.firstOrNull { (it?.hashCode() ?: 0).toLong() == itemId } != null
    }
}

/*
 * Test fragment that shows the string passed to newInstance in its text view on a gray background.
 * The text goes through the arguments bundle under "text", so it is still there when the fragment
 * is recreated.
 */
package com.tencent.mirora.zennorio.config

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.tencent.mirora.R
import com.tencent.gamermm.ui.base.GamerFragment

class ChildTestFragment : GamerFragment() {

    companion object {
        /**
         * Only text goes into the bundle, and pos is not stored.
         */
        fun newInstance(pos:Int,text:String): GamerFragment {
            val args = Bundle()
            args.putString("text",text)
            return ChildTestFragment().apply {
                arguments = args
            }
        }
    }

    override fun setupContentView() {
    }

    override fun provideContentLayoutId(): Int {
        return R.layout.fragment_game_config_test_layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val str = arguments?.getString("text")
        // The safe call skips setting text if the layout has no testTv1 view.
        view.findViewById<TextView>(R.id.testTv1)?.text = str
        val color = Color.parseColor("#999999")
        view.setBackgroundColor(color)
    }
}

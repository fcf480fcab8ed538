/*
 * Shows a test page whose text comes from the fragment's arguments, on a grey background.
 * newInstance stores the text, and onViewCreated puts it into the inflated layout's text view.
 */
package com.tencent.xfcg.biz.ui.test

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.ui.BaseFragment

class ChildTestFragment: BaseFragment() {

    companion object {
        /**
         * Only the text goes into the arguments bundle, under the key "text", which onViewCreated
         * reads back.
         */
        fun newInstance(pos:Int, text: String):BaseFragment{
            val bundle = Bundle()
            bundle.putString("text",text)
            val childTestFragment = ChildTestFragment()
            childTestFragment.arguments = bundle
            return childTestFragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the argument or the text view is missing, nothing fails; a null text shows as empty.
        val text = arguments?.getString("text")
        val testTv = view.findViewById<TextView>(R.id.testTv1)
        testTv?.text = text
        view.setBackgroundColor(Color.parseColor("#999999"))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_game_config_test_layout,container,false)
    }

}

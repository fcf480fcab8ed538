/*
 * Builds its content in code as one padded TextView: newInstance stores the quoted text in the
 * arguments under key_content, and onCreateView reads it back, showing an empty text when it was
 * null.
 */
package app.danmu2

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ui.page.base.SheetDialogFragment

/**
 * Bottom sheet showing the full text of a quoted comment; a tap on the text closes it.
 */
class QuoteDialog : SheetDialogFragment() {

    companion object {
        fun newInstance(content: String?): QuoteDialog {
            return QuoteDialog().apply {
                arguments = Bundle().apply {
                    putString("key_content", content)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This is 16dp in pixels for this screen's density, cut to a whole number: at a density of
        // 3 it is 48px.
        val padding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics
        ).toInt()
        return TextView(requireContext()).apply {
            text = arguments?.getString("key_content") ?: ""
            setTextColor(Color.parseColor("#FF303133"))
            // A size set this way is in sp, so it follows the user's font scale.
            textSize = 15f
            setPadding(padding, padding, padding, padding)
            setOnClickListener { dismiss() }
        }
    }
}

/*
 * Dialog fragment that shows a title and HTML content passed in through its arguments, with a
 * cancel button that dismisses it. Callers build it with create rather than the constructor.
 */
package d.g.d.d0.productdesc

import android.os.Bundle
import android.text.Html
import android.view.View
import com.tencent.mirora.R
import ui.page.base.BaseDialogFragment2

class ProductDescDialog2 : BaseDialogFragment2() {

    companion object {
        private fun onCancelClicked(dialog: ProductDescDialog2, view: View) {
            dialog.dismiss()
        }

        /**
         * Values travel in the arguments Bundle, which the fragment framework restores when the
         * dialog is recreated.
         */
        fun create(title: String, content: String): ProductDescDialog2 {
            return ProductDescDialog2().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    putString("content", content)
                }
            }
        }
    }

    override fun provideContentLayoutId(): Int = R.layout.fragment_product_desc_layout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        VH().setOnClickListener(R.id.id_btn_cancel) { onCancelClicked(this, it) }

        // The content string is rendered as HTML; when there are no arguments, the layout's own
        // texts remain.
        arguments?.let { bundle ->
            VH()
                .setText(R.id.tip_dlg_title_tv, bundle.getString("title"))
                .setText(R.id.tip_dlg_content_tv, Html.fromHtml(bundle.getString("content")))
        }
    }
}

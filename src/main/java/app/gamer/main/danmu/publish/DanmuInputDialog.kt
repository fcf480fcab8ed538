/*
 * Shows a full-screen dialog for typing a comment text and a topic title, seeded from a
 * DanmuInputTextBean passed in the arguments. onViewCreated fills both fields, focuses one of them
 * and asks for the soft keyboard 200 ms later, which records showTime and sets keyboardShown. A
 * global layout listener on the activity's decor view then measures how much of the window the
 * keyboard covers, lifts the confirm button above it, and dismisses the dialog once the keyboard
 * closes. The confirm button trims both fields, passes them to the OnInputConfirmListener and
 * dismisses.
 */
package app.gamer.main.danmu.publish

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.gamematrix.gubase.util.util.utilcode.util.ScreenUtils
import com.tencent.gamereva.R
import com.tencent.mirora.model.bean.DanmuInputTextBean

import app.ui.system.ThemeUtils

class DanmuInputDialog : DialogFragment() {

    private var listener: OnInputConfirmListener? = null
    private var contentLayout: View? = null
    private var screenHeight: Int = 0
    /**
     * Time the keyboard was requested, in milliseconds; the layout listener ignores a closed
     * keyboard for the first 300 ms after it.
     */
    private var showTime: Long = 0
    /**
     * Set only once the keyboard is requested, so a closed keyboard before that never dismisses
     * the dialog; cleared when the listener dismisses.
     */
    private var keyboardShown = false
    /**
     * Replaced by the bean's maxlen in onViewCreated; zero or less hides the counter and turns off
     * truncation.
     */
    private var maxLength = 200
    private var inputBean: DanmuInputTextBean? = null

    private var decorView: View? = null
    private var confirmButton: View? = null
    private var marginPx: Int = 0

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {

        decorView?.run {
            val visibleRect = Rect()
            getWindowVisibleDisplayFrame(visibleRect)
            // The gap between the decor view's bottom and the visible frame's bottom is the
            // keyboard height, e.g. bottom 2000 and visible bottom 1200 give 800.
            val heightDiff = Math.abs(bottom - visibleRect.bottom)
            //键盘弹出时把确认按钮抬到键盘上方
            if (heightDiff > 200) {
                // The button is moved only while the content layout still spans nearly the whole
                // screen height, within 200 px of screenHeight.
                if (Math.abs(screenHeight - (contentLayout?.height ?: 0)) < 200) {
                    // The button's parent must be a FrameLayout, otherwise this cast throws.
                    val params = confirmButton?.layoutParams as FrameLayout.LayoutParams
                    // Checking first means layoutParams is reassigned only when the margin
                    // changes, e.g. heightDiff 800 and marginPx 45 give 845.
                    if (params.bottomMargin != heightDiff + marginPx) {
                        params.bottomMargin = heightDiff + marginPx
                        confirmButton?.run {
                            layoutParams = params
                        }
                    }
                }
            }
            //键盘收起时关闭弹窗
            if (keyboardShown && heightDiff < 100) {
                if (System.currentTimeMillis() - showTime > 300) {
                    dismiss()
                    keyboardShown = false
                }
            }
        }
    }

    fun setOnSubmitListener(listener: OnInputConfirmListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_Fullscreen)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog?.window
        window?.run {
            // With ADJUST_RESIZE the window shrinks for the keyboard, so the visible frame
            // reflects the keyboard height.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        return dialog
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView: View = inflater.inflate(R.layout.fragment_danmu_input_layout, container, false)
        return contentView
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener is attached to the activity's decor view, not the dialog, so it must be
        // removed here or it keeps running after dismissal.
        removeLayoutListener()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument, or one of another type, falls back to a default bean.
        inputBean = arguments?.get("inputBean") as? DanmuInputTextBean ?: DanmuInputTextBean()
        maxLength = inputBean!!.maxlen
        marginPx = DisplayUtil.DP2PX(15f)
        decorView = activity?.window?.decorView
        val editText = view.findViewById<EditText>(R.id.input_text_et)
        val numTv = view.findViewById<TextView>(R.id.input_num_tv)
        val topicEt = view.findViewById<EditText>(R.id.topic_name_et)
        topicEt.setText(inputBean?.title)
        editText.setText(inputBean?.content)
        val im = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // When the title may not be edited, the topic field cannot take focus and the cursor goes
        // to the end of the content.
        if (!inputBean!!.editTitle) {
            topicEt.isFocusable = false
            editText.requestFocus()
            if (!StringUtil.isEmpty(inputBean?.content)) {
                editText.setSelection(inputBean?.content!!.length)
            }
            editText.postDelayed({
                showKeyboardForContent(im, editText)
            }, 200)
        } else {
            topicEt.requestFocus()
            inputBean!!.title?.let {
                topicEt.setSelection(it.length)
            }
            editText.postDelayed({
                showKeyboardForTitle(im, topicEt)
            }, 200)

        }
        confirmButton = view.findViewById<View>(R.id.input_confirm_btn).apply {
            setOnClickListener { confirmButtonView ->
                val contentString = editText.text.toString().run {
                    // Skips leading characters up to ' ' by moving i forward, then, once a
                    // non-blank is found, moves end back past trailing ones; "  ab " gives i 2,
                    // end 3 and "ab", and empty or all-blank input gives "".
                    val st = 0
                    var end = this.length - 1
                    var flag = false
                    var i = st
                    while (i <= end) {
                        val index = if (!flag) i else end
                        val match: Boolean = this[index] <= ' '
                        if (!flag) {
                            if (!match) flag = true else i++
                        } else {
                            if (!match) break else end--
                        }
                    }
                    return@run this.subSequence(i, end+1).toString()
                }
                // The topic is trimmed by the same loop before both values reach the listener.
                listener?.onSubmit(contentString, topicEt.text.toString().run {
                    val st = 0
                    var end = this.length - 1
                    var flag = false
                    var i = st
                    while (i <= end) {
                        val index = if (!flag) i else end
                        val match: Boolean = this[index] <= ' '
                        if (!flag) {
                            if (!match) flag = true else i++
                        } else {
                            if (!match) break else end--
                        }
                    }
                    return@run this.subSequence(i, end+1).toString()
                })
                dismiss()
            }

        }
        contentLayout = view.findViewById(R.id.content_layout)
        // Must be set before the listener is added, since the listener compares the content height
        // against it.
        screenHeight = ScreenUtils.getScreenHeight()
        addLayoutListener()
        // The counter starts at zero even when content was preset, because the earlier setText ran
        // before the watcher existed.
        if (maxLength > 0) {
            numTv.text = "0/" + maxLength
        } else {
            numTv.visibility = View.GONE
        }
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (maxLength <= 0) return
                // Extra characters are cut at the limit, e.g. pasting 250 with a limit of 200
                // deletes indices 200 to 250; the delete calls afterTextChanged again, which then
                // finds the length within bounds.
                if (s.length > maxLength) {
                    s.delete(maxLength, s.length)
                }
                val editable = editText.text.length
                // At exactly the limit only the count part is coloured, e.g. "200" in "200/200".
                if (maxLength == editable) {
                    val str = editable.toString() + "/" + maxLength
                    val span = SpannableString(str)
                    val color = ThemeUtils.getColorCompat(context!!, R.color.gamer_color_c212)
                    span.setSpan(ForegroundColorSpan(color), 0, editable.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    numTv.text = span
                } else {
                    numTv.text = editable.toString() + "/" + maxLength
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        editText.hint = inputBean?.tip
        // Setting the content again now that the watcher is registered brings the counter up to
        // the preset length.
        if (inputBean?.content?.isNotEmpty() == true) {
            editText.setText(inputBean?.content)
            editText.setSelection(editText.text.length)
        }
        
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            // Forces the window to the full screen height.
            val height = ScreenUtils.getScreenHeight()
            dialog.window!!.let {
                it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
            }
        }

    }

    private fun showKeyboardForContent(im: InputMethodManager, editText: EditText) {
        im.showSoftInput(editText, 0)
        showTime = System.currentTimeMillis()
        keyboardShown = true
    }

    private fun showKeyboardForTitle(im: InputMethodManager, editText: EditText) {
        im.showSoftInput(editText, 0)
        showTime = System.currentTimeMillis()
        keyboardShown = true
    }

    private fun addLayoutListener() {
        activity?.window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
    }

    private fun removeLayoutListener() {
        activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
    }

    interface OnInputConfirmListener {
        fun onSubmit(content: String?, topic: String?)
    }

    companion object FACTORY {
        /**
         * The listener is kept on the instance rather than in the arguments, so a recreated dialog
         * has no listener and confirm only dismisses.
         */
        fun newInstance(bean: DanmuInputTextBean?, listener: OnInputConfirmListener?): DanmuInputDialog =
                DanmuInputDialog().run {
                    val args = Bundle()
                    args.putSerializable("inputBean", bean)
                    setOnSubmitListener(listener)
                    arguments = args
                    this
                }
    }
}

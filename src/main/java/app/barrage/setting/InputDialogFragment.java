/*
 * Full-screen dialog for entering text, configured by a WebInputTextBean passed through its
 * arguments, that hands trimmed, non-empty text to an OnInputConfirmListener. onViewCreated
 * focuses the EditText, asks for the soft keyboard after 200ms, and registers a global layout
 * listener on the activity's decor view. That listener moves the confirm button above the covered
 * area and later dismisses the dialog when the content height returns near the screen height. A
 * TextWatcher cuts input to maxLen and updates a counter that is highlighted at the limit. The
 * layout listener is removed again in onDismiss.
 */
package app.barrage.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.ScreenUtils;
import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.WebInputTextBean;

import app.ui.system.ThemeUtils;

import org.jetbrains.annotations.NotNull;

public class InputDialogFragment extends DialogFragment {

    /**
     * Set only by newInstance and not stored in the Bundle, so a fragment recreated by the system
     * has a null callback and the confirm button then does nothing for non-empty text.
     */
    public OnInputConfirmListener callback;
    public WebInputTextBean inputBean;
    public View decorView;
    public View confirmButton;
    /**
     * Base bottom margin of 15dp, added to the covered height when the confirm button is moved.
     */
    public int bottomOffset;
    public View contentLayout;
    public int screenHeight;
    /**
     * lastShowTime and inputReady are set only after the delayed keyboard request; the layout
     * listener's dismiss check stays off until then and for 300ms after.
     */
    public long lastShowTime = 0;
    public boolean inputReady = false;

    /**
     * The default of 200 is replaced by the bean's maxlen in onViewCreated; a value of 0 or less
     * turns off both truncation and the counter.
     */
    public int maxLen = 200;

    public interface OnInputConfirmListener {
        void onConfirm(String content);
    }

    /**
     * The bean travels as a Serializable argument, while the callback is assigned directly to the
     * new instance.
     */
    public static InputDialogFragment newInstance(WebInputTextBean bean, OnInputConfirmListener callback) {
        InputDialogFragment f = new InputDialogFragment();
        Bundle b = new Bundle();
        b.putSerializable("inputBean", bean);
        f.callback = callback;
        f.setArguments(b);
        return f;
    }


    /**
     * Removal works only because the same layoutListener instance was passed to
     * addOnGlobalLayoutListener.
     */
    public void removeLayoutListener() {
        if (getActivity() != null) {
            getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    public void addLayoutListener() {
        if (getActivity()!=null) {
            getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * Runs on every layout pass of the activity window: the first block positions the confirm
     * button, and the second dismisses the dialog once input has been ready for more than 300ms.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Log.e("lin", "heightlayout=" + contentLayout.getHeight() + " screenHeight=" + screenHeight);
            if (decorView == null) {
                return;
            }
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            // Covered height is the gap between the decor view's bottom and the visible frame's
            // bottom; for example, a bottom of 2400 and a visible bottom of 1500 gives 900.
            int available = Math.abs(decorView.getBottom() - rect.bottom);
            if (available > 200&&Math.abs(screenHeight-contentLayout.getHeight())<200) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) confirmButton.getLayoutParams();
                // The margin is written only when it changes, because setLayoutParams requests
                // another layout and would otherwise retrigger this listener on every pass.
                if (layoutParams.bottomMargin != (bottomOffset + available)) {
                    // With 900 covered and a 15dp offset of, say, 45px, the button's bottom margin
                    // becomes 945px.
                    layoutParams.bottomMargin = available + bottomOffset;
                    confirmButton.setLayoutParams(layoutParams);
                }
            }
            if (inputReady&&Math.abs(screenHeight-contentLayout.getHeight())<200 && System.currentTimeMillis() - lastShowTime > 300) {
                dismiss();
                // Cleared so that later layout passes cannot call dismiss a second time.
                inputReady = false;
            }
        }
    };

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A full-screen dialog style makes contentLayout's height comparable with the screen
        // height used by the layout listener.
        setStyle(STYLE_NORMAL, R.style.Dialog_Fullscreen);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // ADJUST_RESIZE lets the dialog window shrink while the keyboard is shown, which changes
        // the contentLayout height the listener compares.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return dialog;
    }

    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_land_input_layout, container, false);
        return view;
    }

    @Override
    public void onDismiss(@NonNull @NotNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Unregisters from the activity's tree observer, which outlives this dialog and would
        // otherwise keep calling the listener after dismissal.
        removeLayoutListener();
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog();
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            // A missing argument falls back to a default bean, so the later reads of maxlen, tip
            // and content have an object to read from.
            inputBean = (WebInputTextBean) getArguments().get("inputBean");
        }

        if (inputBean == null) {
            inputBean = new WebInputTextBean();
        }

        this.maxLen = inputBean.maxlen;
        bottomOffset = DisplayUtil.DP2PX(15);
        // The activity's decor view is measured, not the dialog's window, so covered height refers
        // to the activity's visible frame.
        decorView = getActivity().getWindow().getDecorView();
        EditText editText = (EditText) view.findViewById(R.id.input_text_et);
        final TextView numText = view.findViewById(R.id.input_num_tv);
        confirmButton = view.findViewById(R.id.input_confirm_btn);
        view.findViewById(R.id.input_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is trimmed before the empty check, so whitespace-only input shows the toast
                // and is not confirmed.
                String content = editText.getText().toString().trim();
                if (content.length() == 0) {
                    LibraryHelper.showToast("内容不能为空");
                    return;
                }
                // The dialog closes only when a listener exists; without one, a valid confirm
                // leaves it open.
                if (callback != null) {
                    callback.onConfirm(content);
                    dismiss();
                }
            }
        });

        contentLayout = view.findViewById(R.id.content_layout);
        // Captured once, so the listener compares every later layout against the screen height at
        // creation.
        screenHeight = ScreenUtils.getScreenHeight();

        editText.requestFocus();
        final InputMethodManager imm = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));

        // The keyboard is requested after 200ms, and the timestamp set here starts the 300ms
        // window in which the listener will not dismiss.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(editText, 0);
                lastShowTime = System.currentTimeMillis();
                inputReady = true;
            }
        }, 200);

        addLayoutListener();
        if(maxLen>0){
            numText.setText("0/"+maxLen);
        }else {
            numText.setVisibility(View.GONE);
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable edit) {
                // With no limit there is nothing to truncate or count, matching the counter hidden
                // above.
                if(maxLen<=0){
                    return;
                }
                /**
                 * 编辑框的长度大于指定的长度
                 *
                 */
                if (edit.length() > maxLen) {
                    // 删除指定长度之外的输入
                    edit.delete(maxLen, edit.length());
                }
                //达到上限时将计数高亮显示
                int number = editText.getText().length();
                if (maxLen == number) {
                    SpannableString spannableString = new SpannableString(number + "/" + maxLen);
                    // Only the count digits are coloured: for "200/200" the span covers indices 0
                    // to 3, the first "200".
                    spannableString.setSpan(new ForegroundColorSpan(ThemeUtils.getColorCompat(getContext(), R.color.gamer_color_c212)), 0, String.valueOf(number).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    numText.setText(spannableString);
                } else {
                    numText.setText(number + "/" + maxLen);
                }
            }
        });

        editText.setHint(inputBean.tip);

        // The watcher is already attached, so setting prefilled content also truncates it and
        // updates the counter; the cursor is then placed after the last character.
        if (inputBean.content!=null&&inputBean.content.length()>0){
            editText.setText(inputBean.content);
            editText.setSelection(editText.getText().length());
        }
    }
}

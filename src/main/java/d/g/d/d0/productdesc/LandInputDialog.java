/*
 * Shows a full-screen dialog with one text field, filled from the bean passed to newInstance; its
 * confirm button hands the trimmed text to an InputListener and closes the dialog. onViewCreated
 * reads the bean, wires the views, shows the soft keyboard after a short delay and registers a
 * global layout listener on the activity's decor view. That listener lifts the confirm button
 * above the keyboard and closes the dialog once the keyboard hides. A character counter tracks the
 * length against the bean's maxlen and cuts longer text.
 */
package d.g.d.d0.productdesc;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.ScreenUtils;
import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.WebInputTextBean;

import app.ui.system.ThemeUtils;

import org.jetbrains.annotations.NotNull;

public class LandInputDialog extends DialogFragment {
    public WebInputTextBean inputBean;
    /**
     * Time the keyboard was requested, checked in the layout listener so the dialog is not closed
     * in the first 300 ms.
     */
    public long showTime = 0;
    /**
     * Set true once the keyboard is requested; the layout listener only auto-dismisses while this
     * is true, then clears it.
     */
    public boolean inputShown = false;
    /**
     * Replaced by the bean's maxlen in onViewCreated; zero or less turns off both the counter and
     * the length cap.
     */
    public int maxLength = 200;
    /**
     * Base bottom margin of the confirm button in pixels (15 dp), to which the keyboard height is
     * added.
     */
    public int confirmMargin;
    public int screenHeight;
    public View contentLayout;
    public View confirmButton;
    public View decorView;
    /**
     * Runs on every layout pass of the activity's decor view between addLayoutListener and
     * onDismiss.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Log.e("lin", "heightlayout=" + contentLayout.getHeight() + " screenHeight=" + screenHeight);
            if (decorView == null) {
                return;
            }
            Rect rect = new Rect();//获取可见屏幕的大小
            decorView.getWindowVisibleDisplayFrame(rect);

            // Keyboard height is the gap between the decor view's bottom and the bottom of the
            // visible frame; for example, 2340 minus 1440 gives 900.
            int keyboardHeight = Math.abs(decorView.getBottom() - rect.bottom);//键盘高度

            // The button is moved by hand only when a keyboard is up and the content layout still
            // spans about the full screen, meaning the window was not resized around the keyboard.
            if (keyboardHeight > 200 && Math.abs(screenHeight - contentLayout.getHeight()) < 200) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) confirmButton.getLayoutParams();
                // Checking first stops a loop, since setLayoutParams starts another layout pass
                // and this listener again; with a 45 px margin and a 900 px keyboard the margin
                // becomes 945.
                if (layoutParams.bottomMargin != confirmMargin + keyboardHeight) {
                    layoutParams.bottomMargin = confirmMargin + keyboardHeight;
                    confirmButton.setLayoutParams(layoutParams);
                }
            }
            // Treats a keyboard under 100 px as closed; the 300 ms window after showing covers the
            // time before the keyboard has opened, which would otherwise close the dialog at once.
            if (inputShown && keyboardHeight < 100 && ((System.currentTimeMillis() - showTime) > 300)) {
                dismiss();
                inputShown = false;
            }
        }
    };
    public InputListener listener;

    public void removeLayoutListener() {
        if (getActivity() != null) {
            getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    public void addLayoutListener() {
        if (getActivity() != null) {
            getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * The bean travels in the arguments and is read back in onViewCreated, while the listener is
     * set straight on the instance.
     */
    public static LandInputDialog newInstance(WebInputTextBean bean, InputListener listener) {
        LandInputDialog dialog = new LandInputDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("inputBean", bean);
        dialog.listener = listener;
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_Fullscreen);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);//得到全屏的dialog
        // Asks the window to resize for the keyboard; the layout listener checks whether that
        // actually happened.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_land_input_layout, container, false);
        return view;
    }

    @Override
    public void onDismiss(@NonNull @NotNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Unhooks the decor view listener so it no longer runs, or calls dismiss, after the dialog
        // is gone.
        removeLayoutListener();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int screenHeight = ScreenUtils.getScreenHeight();
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Sizes the window to full width and to the screen height from ScreenUtils.
            dialog.getWindow().setLayout(width, screenHeight);
        }
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            inputBean = (WebInputTextBean) getArguments().get("inputBean");
        }
        // Falls back to an empty bean when no arguments were given, so the later reads of maxlen,
        // tip and content have an object to read.
        if (inputBean == null) {
            inputBean = new WebInputTextBean();
        }
        maxLength = inputBean.maxlen;
        confirmMargin = DisplayUtil.DP2PX(15.0f);
        decorView = getActivity().getWindow().getDecorView();

        EditText inputText = view.findViewById(R.id.input_text_et);
        TextView numText = view.findViewById(R.id.input_num_tv);
        confirmButton = view.findViewById(R.id.input_confirm_btn);
        view.findViewById(R.id.input_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = inputText.getText().toString().trim();
                // Without a listener the click does nothing and the dialog stays open.
                if (listener != null) {
                    listener.onConfirm(content);
                    dismiss();
                }
            }
        });

        contentLayout = view.findViewById(R.id.content_layout);
        screenHeight = ScreenUtils.getScreenHeight();

        inputText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown 200 ms after focus; showTime and inputShown are set here, which
        // arms the auto-dismiss in the layout listener.
        inputText.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(inputText, 0);
                showTime = System.currentTimeMillis();
                inputShown = true;
            }
        }, 200);

        addLayoutListener();

        if (maxLength > 0) {
            numText.setText("0/" + maxLength);
        } else {
            numText.setVisibility(View.GONE);
        }

        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (maxLength <= 0) {
                    return;
                }
                if (editable.length() > maxLength) {
                    // Cuts text past the cap; this edit runs afterTextChanged again with the
                    // shortened text, so a 205-character paste with cap 200 keeps characters 0 to
                    // 199.
                    editable.delete(maxLength, editable.length());
                }
                int length = inputText.getText().length();
                // At the cap only the count part is colored: for "200/200" the span covers the
                // first three characters.
                if (maxLength == length) {
                    String string = length + "/" + maxLength;
                    SpannableString spannableString = new SpannableString(string);
                    //设置部分文字颜色
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ThemeUtils.getColorCompat(getContext(), R.color.gamer_color_c212));
                    //Spanned.SPAN_EXCLUSIVE_EXCLUSIVE前后插入的文字都不应用该样式
                    spannableString.setSpan(foregroundColorSpan, 0, String.valueOf(length).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    numText.setText(spannableString);
                } else {
                    numText.setText(length + "/" + maxLength);
                }
            }
        });
        inputText.setHint(inputBean.tip);
        // Set after the watcher is attached, so the counter reflects preset content and overly
        // long content is cut; the cursor then moves to the end.
        if (inputBean.content != null && inputBean.content.length() > 0) {
            inputText.setText(inputBean.content);
            inputText.setSelection(inputText.getText().length());
        }
    }

    public interface InputListener {
        void onConfirm(String content);
    }
}

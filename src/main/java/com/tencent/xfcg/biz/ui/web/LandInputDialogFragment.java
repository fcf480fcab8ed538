/*
 * Shows a full-screen dialog where the user types text for a web page and confirms it. create puts
 * the WebInputTextBean in the arguments and sets the confirm listener on the instance.
 * onViewCreated reads the bean to set the length limit, hint and starting text, then shows the
 * soft keyboard after a delay. It also attaches keyboardListener, which lifts the confirm button
 * above the keyboard, and onDismiss detaches it. Confirming passes the trimmed text to the
 * listener and closes the dialog.
 */
package com.tencent.xfcg.biz.ui.web;

import android.app.Activity;
import android.app.Dialog;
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
import com.tencent.xfcg.biz.R;
import com.tencent.xfcg.biz.bean.WebInputTextBean;
import com.tencent.xfcg.biz.util.ui.UIHelper;

public class LandInputDialogFragment extends DialogFragment {
    private View decorView;
    private View contentLayout;
    private View confirmbBtn;
    /**
     * Gap in pixels kept between the keyboard top and the confirm button; set to 15dp in
     * onViewCreated and added to the keyboard height.
     */
    private int bottomPadding;
    private WebInputTextBean bean;
    /**
     * Time in milliseconds at which the delayed keyboard request ran.
     */
    private long keyBoardShowTime = 0;
    private boolean isKeyBoardShow = false;
    /**
     * Starts at 200 but is always overwritten by bean.maxlen in onViewCreated; zero or less turns
     * off both the limit and the counter.
     */
    private int MAX_INPUT_COUNT = 200;
    private static final int DIVIDE_SPACE = 200;
    private int screenHeight;


    public static LandInputDialogFragment create(WebInputTextBean bean, OnInputConfirmListener onInputConfirmListener) {
        LandInputDialogFragment dialogFragment = new LandInputDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("inputBean", bean);

        // Only the bean goes into the Bundle; the listener is set directly on the new instance.
        dialogFragment.mOnInputConfirmListener = onInputConfirmListener;

        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }


    public interface OnInputConfirmListener {
        void onConfirm(String inputText);
    }

    public OnInputConfirmListener mOnInputConfirmListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, com.tencent.xfcg.biz.R.style.Dialog_Fullscreen);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Resize mode makes the window shrink when the keyboard opens, which keyboardListener
        // detects through the visible frame.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.tencent.xfcg.biz.R.layout.fragment_land_input_layout, container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window is made as tall as the whole screen, not just wrap content, so
            // keyboardListener can measure the keyboard against the full height.
            int height = DisplayUtil.getScreenHeight(getContext());
            dialog.getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, height);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // Reads the same "inputBean" key that create writes.
            bean = (WebInputTextBean) getArguments().get("inputBean");
        }
        if (bean == null) {
            bean = new WebInputTextBean();
        }
        // Must run before the counter and text watcher set up below, because both read
        // MAX_INPUT_COUNT.
        MAX_INPUT_COUNT = bean.maxlen;

        bottomPadding = DisplayUtil.DP2PX(15);

        decorView = getActivity().getWindow().getDecorView();

        EditText inputTv = view.findViewById(R.id.input_text_et);

        TextView inputNumTv = view.findViewById(R.id.input_num_tv);
        confirmbBtn = view.findViewById(R.id.input_confirm_btn);
        view.findViewById(R.id.input_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputText = inputTv.getText().toString().trim();
                // With no listener set, a tap neither delivers the text nor dismisses the dialog.
                if (mOnInputConfirmListener != null) {
                    mOnInputConfirmListener.onConfirm(inputText);
                    dismiss();
                }

            }
        });
        contentLayout = view.findViewById(R.id.content_layout);
        screenHeight = DisplayUtil.getScreenHeight(getContext());
        inputTv.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Activity.INPUT_METHOD_SERVICE);

        // The keyboard is requested 200 ms after focus is requested, and only then are the show
        // time and flag recorded.
        inputTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(inputTv, 0);
                keyBoardShowTime = System.currentTimeMillis();
                isKeyBoardShow = true;
            }
        }, 200);
        // Called from onViewCreated, where getView() is already set, so the guard inside
        // enableKeyBoardListener lets the listener attach.
        enableKeyBoardListener(view);

        if (MAX_INPUT_COUNT > 0) {
            inputNumTv.setText("0" + "/" + MAX_INPUT_COUNT);
        } else {
            inputNumTv.setVisibility(View.GONE);
        }

        inputTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (MAX_INPUT_COUNT <= 0) {
                    return;
                }
                // Cuts off anything past the limit, for example pasting "abcdefg" with a limit of
                // 5 deletes 5..7 and leaves "abcde"; the delete fires this callback again with the
                // length now in range.
                if (editable.length() > MAX_INPUT_COUNT) {
                    editable.delete(MAX_INPUT_COUNT, editable.length());
                }

                int input = inputTv.getText().length();
                if (MAX_INPUT_COUNT == input) {
                    // At the limit the count is tinted. For 200/200 the span covers 0 to 3, the
                    // digits before the slash only.
                    SpannableString spannableString = new SpannableString(input + "/" + MAX_INPUT_COUNT);
                    spannableString.setSpan(
                            new ForegroundColorSpan(UIHelper.getColor(com.tencent.xfcg.biz.R.color.gamer_color_c212)),
                            0, String.valueOf(input).length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                    inputNumTv.setText(spannableString);
                } else {
                    inputNumTv.setText(input + "/" + MAX_INPUT_COUNT);
                }
            }
        });
        inputTv.setHint(bean.tip);

        // setText runs the watcher, so preset content also updates the counter and is cut to the
        // limit; the cursor then moves to the end.
        if (bean.content != null && bean.content.length() > 0) {
            inputTv.setText(bean.content);
            inputTv.setSelection(inputTv.getText().length());

        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Removes the layout listener so it stops running once the dialog is gone.
        disEnableKeyBoardListener();
    }

    public void enableKeyBoardListener(View view) {
        if (getView() != null) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
        }
    }

    public void disEnableKeyBoardListener() {
        if (getView() != null) {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        }
    }


    /**
     * Runs on every layout pass of the fragment view and measures the keyboard as the part of the
     * view below the visible window frame.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            if (getView() != null) {
                //获取当前窗口可视区域
                Rect rect = new Rect();
                getView().getWindowVisibleDisplayFrame(rect);
                int height = getView().getHeight();
                float bomHeight = height - rect.bottom;
                // A gap over 15% counts as the keyboard being open. Example: height 2000 and
                // rect.bottom 1200 give 800, above 300, so the button margin becomes 800 plus
                // bottomPadding.
                if (bomHeight > height * 0.15) {
                    isKeyBoardShow = true;
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) confirmbBtn.getLayoutParams();
                    // The margin is only written when it changes, so a layout pass with no change
                    // does not trigger another one.
                    if (layoutParams.bottomMargin != bottomPadding + bomHeight) {
                        layoutParams.bottomMargin = (int) (bomHeight + bottomPadding);
                        confirmbBtn.setLayoutParams(layoutParams);
                    }
                }
                Log.i("linlog", "bottom=" + rect.bottom);
            }
            Log.e("lin",
                    "heightlayout=" + contentLayout.getHeight()
                            + " screenHeight=" + screenHeight
                            + " viewHeight=" + getView().getHeight());
        }
    };
}

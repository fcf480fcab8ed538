// Stand-in for the cloud-game input SDK's SdkKeyboardView (an SDK not in this build): an on-screen
// keyboard of letter, digit, delete and done keys whose presses go to the input listener.
package com.cgutils.tenvideo_imsdk.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class SdkKeyboardView extends LinearLayout {

    public interface OnInputListener {
        void onTextInput(String str);

        void onDelete();

        default void onFinish() {
        }
    }

    private static final String[] ROWS = {"1234567890", "qwertyuiop", "asdfghjkl", "zxcvbnm"};

    private OnInputListener listener;
    private final LinearLayout keyArea;

    public SdkKeyboardView(Context context) {
        this(context, null);
    }

    public SdkKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.DKGRAY);
        keyArea = new LinearLayout(context);
        keyArea.setOrientation(VERTICAL);
        for (String row : ROWS) {
            LinearLayout line = new LinearLayout(context);
            for (char c : row.toCharArray()) {
                final String text = String.valueOf(c);
                line.addView(key(text, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onTextInput(text);
                        }
                    }
                }));
            }
            keyArea.addView(line);
        }
        LinearLayout last = new LinearLayout(context);
        last.addView(key(" ", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTextInput(" ");
                }
            }
        }));
        last.addView(key("⌫", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete();
                }
            }
        }));
        last.addView(key("OK", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }));
        keyArea.addView(last);
        addView(keyArea);
    }

    private Button key(String text, OnClickListener onClick) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setAllCaps(false);
        button.setOnClickListener(onClick);
        button.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    public void setOnInputListener(OnInputListener listener) {
        this.listener = listener;
    }

    public void setShowKeyboardArea(boolean show) {
        keyArea.setVisibility(show ? VISIBLE : GONE);
    }

    public void showKeyboard() {
        setVisibility(VISIBLE);
        keyArea.setVisibility(VISIBLE);
    }

    public void hideKeyboard() {
        setVisibility(GONE);
    }
}

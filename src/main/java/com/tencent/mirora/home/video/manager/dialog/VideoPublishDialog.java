/*
 * Shows a full-screen dialog where the user types a video title, keeps it within maxLength
 * characters, and hands the trimmed title to an OnPublishListener when the confirm button is
 * pressed. initialTitle must be set before onCreate runs, because onCreate is the only place it is
 * read. maxLength is read on every text change and listener on every click. A text watcher
 * truncates overlong input, refreshes the count hint and switches the confirm button between an
 * active and a grey style, while the cancel view only dismisses.
 */
package com.tencent.mirora.home.video.manager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.mirora.R;
import com.tencent.ui.button.GUThemeButton;

import app.ui.system.WindowUtils;

/**
 * 发布视频输入标题dialog
 */
public class VideoPublishDialog extends Dialog {

    public String initialTitle;

    /**
     * Zero or negative turns off both truncation and the hint and button updates in the watcher.
     */
    public int maxLength = 40;

    public OnPublishListener listener;

    public VideoPublishDialog(@NonNull Context context) {
        super(context, R.style.GamerFullScreenDialog);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_video_publish);

        EditText titleEt = findViewById(R.id.title_et);
        TextView tipView = findViewById(R.id.video_title_tip_tv);
        GUThemeButton sureButton = findViewById(R.id.sure_button);
        findViewById(R.id.cancel).setOnClickListener(this::onCancelClicked);

        titleEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (maxLength <= 0) {
                    return;
                }
                int currentLength = s.length();
                if (currentLength > maxLength) {
                    // Deleting inside afterTextChanged runs this watcher again with the shortened
                    // text; for example, pasting 45 characters with maxLength 40 keeps the first
                    // 40.
                    s.delete(maxLength, s.length());
                }
                // Read after truncation, so the hint never shows more than maxLength.
                int length = titleEt.getText().length();
                tipView.setText("视频标题 (" + length + "/" + maxLength + ")");
                sureButton.setButtonStyle(length > 0 ? GUThemeButton.STYLE_ORANGE_BG_WHITE_TEXT : GUThemeButton.STYLE_GREY_BG_GREY_TEXT);
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only input trims to empty and is ignored. This handler never
                // dismisses, so closing the dialog after a publish is left to the listener.
                String title = titleEt.getText().toString().trim();
                if (title.length() > 0 && listener != null) {
                    listener.onPublish(VideoPublishDialog.this, title);
                }
            }
        });

        // Setting the text fires the watcher, so the hint and button style match the prefilled
        // title. Without an initial title they keep their layout state until the first edit.
        if (initialTitle != null) {
            titleEt.setText(initialTitle);
        }
    }

    @Override
    public void show() {
        Window window = getWindow();
        // the window is not focusable while being shown; the navigation bar is hidden before focus is restored
        WindowUtils.setNotFocusable(window);
        super.show();
        WindowUtils.hideNavigationBar(window);
        WindowUtils.clearNotFocusable(window);
    }


    private void onCancelClicked(View view) {
        dismiss();
    }


    public interface OnPublishListener {
        void onPublish(VideoPublishDialog dialog, String videoTitle);
    }

}

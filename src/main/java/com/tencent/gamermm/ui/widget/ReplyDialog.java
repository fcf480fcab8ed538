/*
 * A reply input dialog: the text field is capped at maxLength characters, and the send button only
 * becomes clickable once the trimmed text reaches minLength. Both buttons report to the listener,
 * which receives the raw untrimmed text; the dialog never dismisses itself.
 */
package com.tencent.gamermm.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.tencent.mirora.R;

public class ReplyDialog extends Dialog {

	public ReplyListener listener;

	public Context context;

	/**
	 * Static, so shared by every dialog; minLength is read on each text change and maxLength when
	 * onCreate builds the filter.
	 */
	public static int minLength = 3;

	public static int maxLength = 300;

	public ImageButton cancelButton;

	public ImageButton sendButton;

	public EditText contentEdit;

	public interface ReplyListener {
		void onSendButtonClick(ReplyDialog dialog, String msg);

		void onCancelButtonClick(ReplyDialog dialog);
	}

	public static ReplyDialog create(Context context, ReplyListener listener) {
		ReplyDialog dlg = new ReplyDialog(context, listener);
		Window window = dlg.getWindow();
        if (window != null) {
            // Requests that the soft keyboard be shown when the dialog opens.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
		return dlg;
	}

	public ReplyDialog(Context context, ReplyListener listener) {
		super(context, R.style.ReplyDialog);
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_reply);
		setCanceledOnTouchOutside(false);
		cancelButton = findViewById(R.id.cancel_btn);
		sendButton = findViewById(R.id.send_btn);
		contentEdit = findViewById(R.id.reply_content);

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCancelButtonClick(ReplyDialog.this);
				}
			}
		});

		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onSendButtonClick(ReplyDialog.this,
							contentEdit.getText().toString());
				}
			}
		});

        // setOnClickListener makes a view clickable, so this call must come after it for sending
        // to start disabled.
        sendButton.setClickable(false);

		// The filter truncates any input beyond maxLength, 300 by default, pasted text included.
		InputFilter lengthfilter = new InputFilter.LengthFilter(maxLength);

		contentEdit.setFilters(new InputFilter[]{lengthfilter});

        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence content, int start, int before, int count) {
                String contentText = content.toString().trim();
                int length = contentText.length();
                // Example with minLength 3: "  ab " trims to length 2, giving level 0 and no
                // clicks; "abc" gives level 1 and clicks.
                sendButton.setImageLevel(length < minLength ? 0 : 1);
                sendButton.setClickable(length >= minLength);
            }

            @Override
            public void beforeTextChanged(CharSequence content, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable content) {
            }
        });
	}
}
